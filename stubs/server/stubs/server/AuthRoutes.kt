package stubs.server

/**
 * The stand-in backend's sign-in and account answers beyond the e-mail ones in [Routes]: the older
 * page calls (sign-up, password reset mail, SNS sign-in as form posts) and the SNS sign-in and
 * sign-up of the app's API. A social account is the provider's token (as the SDK hands it to the
 * app) that [StandInState.socialAccounts] ties to a member; nothing is signed in without it.
 */
class AuthRoutes(private val state: StandInState) {
    private val routes = Routes(state)

    fun all(): List<Route> = listOf(
        Route("POST", "/v1/pages/members/join") { r, _ -> join(r.form) },
        Route("POST", "/v1/phone/auth/request") { r, _ -> routes.withMember(r) { requestPhoneCode(r, it) } },
        Route("POST", "/v1/phone/auth/verify") { r, _ -> routes.withMember(r) { verifyPhoneCode(r, it) } },
        // The phone verification site's page the app's web flow opens: a plain stand-in for the outside site (it checks no
        // phone): its button tells the app, through the page bridge the screen registers, that the phone was verified.
        Route("GET", "/{locale:[a-z][a-z]}/member/phone-auth") { r, _ ->
            Response(200, Text("""<html><body><p>Phone verification (${r.query["isAuthNecessary"]}, ${r.query["edit"]})</p>""" +
                """<button id="verify" onclick="VerifyPhoneNumberBridge.onSuccess()">Verify</button></body></html>"""))
        },
        Route("POST", "/v1/pages/members/password/find") { r, _ ->
            sendPasswordMail(r.form["email"].orEmpty())?.let { Response(200, mapOf("msg" to "A password reset mail was sent to ${it.email}")) }
                ?: pageError(400, "no member with the e-mail ${r.form["email"]}")
        },
        // The find-password screen asks for the member of the typed e-mail: the reset mail goes to them.
        Route("GET", "/v1/pages/members/{memId}") { _, p ->
            sendPasswordMail(p.getValue("memId"))?.let { routes.ok(routes.memberJson(it)) }
                ?: routes.error(400, "no member with the e-mail ${p.getValue("memId")}")
        },
        Route("POST", "/v1/pages/sns/sign-in") { r, _ ->
            val f = r.form
            val member = socialMember(f["type"], f["token"])
            when {
                member == null -> pageError(400, "email")
                member.id in state.dormantMembers -> pageError(400, "dormant_member")
                member.email.isBlank() -> pageError(400, "insert_mail")
                else -> Response(200, mapOf("token" to state.signIn(member.id)))
            }
        },
        // Signing in again with the provider's token wakes a dormant account.
        Route("POST", "/v1/sign/in/with/sns") { r, _ -> snsSignIn(r) },
        // The sign-in choice sends a Google account's token to the link call, with the same body: the same answer.
        Route("POST", "/v1/link/sns/account") { r, _ -> snsSignIn(r) },
        Route("POST", "/v1/sign/up/with/sns") { r, _ -> snsSignUp(r) },
        Route("POST", "/v1/register/sns/account") { r, _ -> snsSignUp(r) },
    )

    /** The member of the body's provider token, signed in; a token of no member or of one without an e-mail is refused (its data says which). */
    private fun snsSignIn(r: Request): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject
        val member = socialMember(r.query["authType"], body?.get("token")?.takeIf { it.isJsonPrimitive }?.asString)
        return when {
            member == null -> snsError("email", "signUp")
            member.email.isBlank() -> snsError("insert_mail", "insert_mail")
            else -> { state.dormantMembers -= member.id; routes.ok(routes.authJson(member, state.signIn(member.id))) }
        }
    }

    /** A refused SNS sign-in whose data names the app's next step: "signUp" (no member) or "insert_mail". */
    private fun snsError(message: String, errorCode: String): Response {
        val refused = routes.error(400, message)
        return refused.copy(body = (refused.body as Map<*, *>) + ("data" to mapOf("errorCode" to errorCode, "message" to message)))
    }

    /** The member of the provider's [token], or null. */
    private fun socialMember(provider: String?, token: String?): StandInState.Member? {
        if (provider.isNullOrBlank() || token.isNullOrBlank()) return null
        val id = state.socialAccounts["${provider.lowercase()}:$token"] ?: return null
        return state.members.firstOrNull { it.id == id }
    }

    /**
     * Ties the provider's token to a member with the body's e-mail and name: the member of a token
     * known without an e-mail gets it, an unknown token makes a new member; an e-mail another member
     * holds is refused.
     */
    private fun snsSignUp(r: Request): Response {
        val provider = r.query["authType"]?.lowercase()?.takeIf { it.isNotBlank() } ?: return routes.error(400, "authType required")
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject ?: return routes.error(400, "body required")
        fun field(name: String) = body.get(name)?.takeIf { it.isJsonPrimitive }?.asString?.trim().orEmpty()
        val token = field("token")
        val email = field("email")
        if (token.isEmpty() || !email.contains('@')) return routes.error(400, "token and e-mail required")
        val known = socialMember(provider, token)
        if (known != null && known.email.isNotBlank()) return routes.error(409, "this $provider account is already a member")
        if (state.members.any { it !== known && (it.email.equals(email, true) || it.id.equals(email, true)) }) return routes.error(409, "$email is already a member")
        val member = known?.also { it.email = email; if (field("name").isNotEmpty()) it.name = field("name") }
            ?: StandInState.Member(state.nextId(), email, field("name").ifEmpty { email }, email, point = 0.0).also { state.members += it }
        state.socialAccounts["$provider:$token"] = member.id
        return routes.ok(routes.authJson(member, state.signIn(member.id)))
    }

    /** The older page sign-up: a new member of memId (an e-mail) and memPwd, signed in. */
    private fun join(f: Map<String, String>): Response {
        val id = f["memId"].orEmpty().trim()
        val password = f["memPwd"].orEmpty()
        if (!id.contains('@') || password.isEmpty()) return pageError(400, "memId and memPwd required")
        if (state.members.any { it.id.equals(id, true) || it.email.equals(id, true) }) return pageError(409, "$id is already a member")
        val member = StandInState.Member(state.nextId(), id, f["name"].orEmpty().trim().ifEmpty { id }, id, point = 0.0, password = password)
        state.members += member
        return Response(200, mapOf("token" to state.signIn(member.id)))
    }

    /** Keeps a reset mail for the member whose id or e-mail is [email]; the member, or null when none is. */
    private fun sendPasswordMail(email: String): StandInState.Member? {
        val member = state.members.firstOrNull { email.isNotBlank() && (it.email.equals(email.trim(), true) || it.id.equals(email.trim(), true)) }
            ?: return null
        state.passwordMails += member.email
        return member
    }

    /** The older page calls' failure body. */
    /**
     * Sends an SMS code for the body's countryCode and nationalNumber and answers its auth UUID; a
     * number another member has verified is refused with that member's id and join type (Email,
     * or the provider of their social sign-in) as data.
     */
    private fun requestPhoneCode(r: Request, m: StandInState.Member): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject
        val countryCode = body?.get("countryCode")?.takeIf { it.isJsonPrimitive }?.asString?.toIntOrNull() ?: 0
        val number = body?.get("nationalNumber")?.takeIf { it.isJsonPrimitive }?.asString?.trim().orEmpty()
        if (countryCode <= 0 || number.isEmpty()) return routes.error(400, "a country code and number are required")
        state.members.firstOrNull { it.idx != m.idx && it.authenticatedCountryCode == countryCode && it.authenticatedNationalNumber == number }
            ?.let { other ->
                val provider = state.socialAccounts.entries.firstOrNull { it.value == other.id }?.key?.substringBefore(':')
                val joinType = provider?.replaceFirstChar { it.uppercase() } ?: "Email"
                return Response(409, mapOf("status" to "ERROR", "responseCode" to "409", "message" to "the number is verified by another member",
                    "data" to mapOf("memberId" to other.id, "memberJoinType" to joinType)))
            }
        val uuid = java.util.UUID.randomUUID().toString()
        val code = (state.nextId() * 7919 % 1_000_000).toString().padStart(6, '0')
        state.phoneCodes[uuid] = StandInState.PhoneCode(uuid, m.idx, countryCode, number, code, java.time.LocalDateTime.now().plusMinutes(3))
        return routes.ok(uuid)
    }

    /** Checks the body's inputCode against the code sent under its authUuid; a match makes the phone the member's verified one. */
    private fun verifyPhoneCode(r: Request, m: StandInState.Member): Response {
        val body = r.json?.takeIf { it.isJsonObject }?.asJsonObject
        val sent = state.phoneCodes[body?.get("authUuid")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()]
        val input = body?.get("inputCode")?.takeIf { it.isJsonPrimitive }?.asString?.trim()
        return when {
            sent == null || sent.memberIdx != m.idx -> routes.error(404, "no code was sent under this auth UUID")
            sent.expiresAt.isBefore(java.time.LocalDateTime.now()) -> routes.error(400, "the code has expired")
            sent.code != input -> routes.error(400, "wrong code")
            else -> {
                m.authenticatedCountryCode = sent.countryCode
                m.authenticatedNationalNumber = sent.nationalNumber
                state.phoneCodes.remove(sent.authUuid)
                routes.ok(mapOf("countryCode" to sent.countryCode, "nationalNumber" to sent.nationalNumber))
            }
        }
    }

    private fun pageError(status: Int, message: String) = Response(status, mapOf("statusCode" to status, "message" to message))

}
