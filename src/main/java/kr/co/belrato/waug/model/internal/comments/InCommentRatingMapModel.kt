/*
 * Maps each star score to its count and buckets 5 and 4 as good, 3 as normal, and 2 and 1 as bad.
 * Missing keys count as zero, and keys outside 1 to 5 are left out of every total.
 */
package kr.co.belrato.waug.model.internal.comments

class InCommentRatingMapModel : LinkedHashMap<Int, Int>() {
    fun getGood(): Int {
        return this.getOrElse(5, { 0 }) + this.getOrElse(4, { 0 })
    }

    fun getNormal(): Int {
        return this.getOrElse(3, { 0 })
    }

    fun getBad(): Int {
        return this.getOrElse(2, { 0 }) + this.getOrElse(1, { 0 })
    }

    fun getRatingFiveCount(): Int {
        return this.getOrElse(5, { 0 })
    }

    fun getRatingTotal(): Int {
        return getGood() + getNormal() + getBad()
    }

    /**
     * With a total of zero, this float division yields NaN instead of throwing.
     */
    fun getGoodRate(): Float {
        return getGood().toFloat() / getRatingTotal()
    }

    fun getNormalRate(): Float {
        return getNormal().toFloat() / getRatingTotal()
    }

    fun getBadRate(): Float {
        return getBad().toFloat() / getRatingTotal()
    }

    /**
     * Needs at least 100 ratings in scores 1 to 5 and at least one 5.
     */
    fun isVisibleSatisfiedView(): Boolean {
        return (getRatingTotal() >= 100 && getRatingFiveCount() > 0)
    }
}
