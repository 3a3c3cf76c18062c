/*
 * Lists the three traveler kinds TravelerParameter.type can take.
 */
package kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.waus

enum class TravelerType {
    ADULT,
    SENIOR,
    YOUTH
}
