/*
 * Reuses InBannerListResponse's typing unchanged under its own class name.
 */
package kr.co.belrato.waug.model.internal.responses

class InMainUpperBannerListResponse : InBannerListResponse() {
}
