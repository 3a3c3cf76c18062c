package forward

/**
 * Where the order-pay screen's success texts are forwarded to ([app.payment.CollectTextForward]
 * hands each text with its target to the caller's action); its callers read no member of it.
 */
interface ForwardTarget
