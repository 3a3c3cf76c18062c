/*
 * Describes one coupon, filled either from a server JSON object or from a Parcel. fromJson maps
 * snake_case keys to fields with empty-string or zero fallbacks and turns integer flags into
 * booleans. writeToParcel and readFromParcel list the same fields in the same order, storing the
 * three booleans as 1/0 ints. A null JSON object leaves every field at its Java default, so a
 * product whose data has no coupon still gets a CouponModel instance.
 */
package kr.co.belrato.waug.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 쿠폰 정보
 */
public class CouponModel implements Parcelable {
    // 쿠폰 인덱스
    private int couponIdx;
    // 구매 번호
    private String orderNum;
    // 상품 인덱스
    private int goodIdx;
    // 제목
    private String title;
    // 쿠폰 코드
    private String code;
    // 기간 타입
    private String dateType;
    // 시작일자
    private String startDate;
    // 만료일자
    private String endDate;
    // 사용일자
    private String usedDate;
    // 유효기간
    private String term;
    // 유효기간 축약형
    private String termShort;
    // 사용가능수
    private int amount;
    // 할인금액
    private String discountAmount;
    // 쿠폰타입
    private String type;
    // 할인금액
    private double discountPrice;
    // 최소결제금액
    private double minPrice;
    // 쿠폰사용가능여부
    private boolean usable;
    // 사용 여부
    private boolean used;
    // 이용가능여부
    private boolean available;
    // 사용가능조건
    private String condition;

    public CouponModel() {

    }

    /**
     * Accepts null; fromJson then returns at once, leaving ints at 0, doubles at 0.0, booleans
     * false and strings null.
     */
    public CouponModel(JSONObject jsonObject) {
        fromJson(jsonObject);
    }

    /**
     * The Parcel must be positioned at this object's first field, since fields are read in the
     * exact order writeToParcel wrote them.
     */
    public CouponModel(Parcel source) {
        readFromParcel(source);
    }

    /**
     * @return 쿠폰 인덱스
     */
    public int getCouponIdx() {
        return couponIdx;
    }

    public void setGoodIdx(int goodIdx) {
        this.goodIdx = goodIdx;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getUsedDate() {
        return usedDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return 유효기간
     */
    public String getTerm() {
        return term;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * @return 할인 금액
     */
    public double getDiscountPrice() {
        return discountPrice;
    }

    /**
     * @return 최소 결제금액
     */
    public double getMinPrice() {
        return minPrice;
    }

    /**
     * @return 쿠폰사용가능여부
     */
    public boolean isUsable() {
        return usable;
    }

    /**
     * @return 사용 여부
     */
    public boolean isUsed() {
        return used;
    }

    /**
     * @return 이용 가능 여부
     */
    public boolean isAvailable() {
        return available;
    }

    public String getCondition() {
        return condition;
    }

    /**
     * Missing keys fall back to "" or 0, so after a non-null object the string fields are never
     * null. Android's opt getters also coerce numeric strings, e.g. "amount": "3" yields 3.
     */
    public void fromJson(JSONObject jsonObject) {
        if(null == jsonObject)
            return;

        // coupon_idx 0 is also what an instance built from absent JSON holds, because the null
        // path leaves the int at its default.
        this.couponIdx = jsonObject.optInt("coupon_idx", 0);
        this.orderNum = jsonObject.optString("order_num", "");
        this.goodIdx = jsonObject.optInt("good_idx", 0);
        this.title = jsonObject.optString("title", "");
        this.code = jsonObject.optString("code", "");
        this.dateType = jsonObject.optString("date_type", "");
        this.startDate = jsonObject.optString("start_date", "");
        this.endDate = jsonObject.optString("end_date", "");
        this.usedDate = jsonObject.optString("used_date", "");
        this.term = jsonObject.optString("term", "");
        this.termShort = jsonObject.optString("term_short", "");
        this.amount = jsonObject.optInt("amount", 0);
        this.discountAmount = jsonObject.optString("discount_amount", "");
        this.type = jsonObject.optString("type", "");
        this.discountPrice = jsonObject.optDouble("discount_price", 0.0);
        this.minPrice = jsonObject.optDouble("min_price", 0.0);
        // Only the exact value 1 counts as true, so "usable": 2 or "usable": true both give false,
        // the latter because optInt falls back to 0 for a boolean.
        this.usable = jsonObject.optInt("usable", 0) == 1;
        this.used = jsonObject.optInt("is_used", 0) == 1;
        this.condition = jsonObject.optString("condition", "");

        // "is_available" may arrive as a boolean or as 1/0
        if(jsonObject.optBoolean("is_available", false) || 1 == jsonObject.optInt("is_available", 0))
            this.available = true;
        else
            this.available = false;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(couponIdx);
        dest.writeString(orderNum);
        dest.writeInt(goodIdx);
        dest.writeString(title);
        dest.writeString(code);
        dest.writeString(dateType);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(usedDate);
        dest.writeString(term);
        dest.writeString(termShort);
        dest.writeInt(amount);
        dest.writeString(discountAmount);
        dest.writeString(type);
        dest.writeDouble(discountPrice);
        dest.writeDouble(minPrice);
        // Booleans are written as 1/0 ints; readFromParcel turns them back by comparing with 1.
        if(true == this.usable)
            dest.writeInt(1);
        else
            dest.writeInt(0);
        if(true == this.used)
            dest.writeInt(1);
        else
            dest.writeInt(0);
        if(true == this.available)
            dest.writeInt(1);
        else
            dest.writeInt(0);
        dest.writeString(condition);
    }

    private void readFromParcel(Parcel source) {
        couponIdx = source.readInt();
        orderNum = source.readString();
        goodIdx = source.readInt();
        title = source.readString();
        code = source.readString();
        dateType = source.readString();
        startDate = source.readString();
        endDate = source.readString();
        usedDate = source.readString();
        term = source.readString();
        termShort = source.readString();
        amount = source.readInt();
        discountAmount = source.readString();
        type = source.readString();
        discountPrice = source.readDouble();
        minPrice = source.readDouble();
        // The three flag ints are read here, between minPrice and condition, to match the write
        // order. Reading condition before them would shift every later value in the stream.
        int usableValue = source.readInt();
        int usedValue = source.readInt();
        int availableValue = source.readInt();
        condition = source.readString();

        usable = 1 == usableValue;
        used = 1 == usedValue;
        available = 1 == availableValue;
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns a CouponModel[]
     * of the requested size through the typed helpers.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return allocArray(size);
        }

        public CouponModel parseParcel(Parcel source) {
            return new CouponModel(source);
        }

        public CouponModel[] allocArray(int size) {
            return new CouponModel[size];
        }
    };

}
