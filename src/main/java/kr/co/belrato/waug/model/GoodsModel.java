/*
 * Represents one product listing that is parsed from server JSON, rebuilt as JSON, and sent across
 * Parcels, with a nested coupon and a nested reservable-date status. fromJson fills fields through
 * the setters and always creates both nested objects, even when their JSON is absent. It parses
 * coordinates from strings and uses -9999 as the no-position value. writeToParcel and
 * readFromParcel share one strict field order, nested objects included. The nested
 * ReservableDateStatusModel has its own JSON and Parcel round trip, and both outer paths use it.
 */
package kr.co.belrato.waug.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsModel extends BaseModel implements Parcelable {
    private int goodIdx;
    private String title;
    private String subTitle;
    private String titleImg;
    private String videoUrl;
    private String areaName;
    private String currencySymbol;
    private double priceBefore;
    private double price;
    private float rateAvg;
    private int viewCnt;
    private int extraCount;
    private int buyCnt;
    /**
     * -9999 means no coordinate. It is the value before any parse, and fromJson sets it when
     * either coordinate fails to parse.
     */
    private double posX = -9999.0d;
    private double posY = -9999.0d;
    private String reservableDate;
    private String reservableEndDate;
    private boolean bookingDirect;
    private boolean wished;
    private int recommendNum;
    private CouponModel availableCoupon;
    private ReservableDateStatusModel reservableDateStatus;

    /**
     * 상품 예약 가능 일자 상태
     * */
    public static class ReservableDateStatusModel implements Parcelable {
        private boolean available;
        private String message;
        private String textColor;

        public ReservableDateStatusModel() { }

        /**
         * A null object leaves available false and both strings null. The "" and "#999999"
         * fallbacks apply only to keys missing from a present object. Because GoodsModel.fromJson
         * always builds this, a product with no reservable_date_status still has a status whose
         * message and textColor are null.
         */
        public ReservableDateStatusModel(JSONObject jsonObject) {
            if (null != jsonObject) {
                available = jsonObject.optBoolean("available", false);
                message = jsonObject.optString("message", "");
                textColor = jsonObject.optString("text_color", "#999999");
            }
        }

        public ReservableDateStatusModel(Parcel source) {
            readFromParcel(source);
        }

        public boolean isAvailable() {
            return available;
        }

        public String getMessage() {
            return message;
        }

        public String getTextColor() {
            return textColor;
        }

        /**
         * Returns null if put throws. A null message or textColor is passed to put, which drops
         * that key instead of storing it.
         */
        public JSONObject toJson() {
            try {
                JSONObject json = new JSONObject();
                json.put("available", available);
                json.put("message", message);
                json.put("text_color", textColor);
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Stored as 1/0; readFromParcel treats any non-zero int as true.
            dest.writeInt(available ? 1 : 0);
            dest.writeString(message);
            dest.writeString(textColor);
        }

        private void readFromParcel(Parcel source) {
            available = source.readInt() != 0;
            message = source.readString();
            textColor = source.readString();
        }

        public static final Creator<ReservableDateStatusModel> CREATOR = new Creator<ReservableDateStatusModel>() {
            @Override
            public ReservableDateStatusModel createFromParcel(Parcel source) {
                return parseParcel(source);
            }

            @Override
            public ReservableDateStatusModel[] newArray(int size) {
                return allocArray(size);
            }

            public ReservableDateStatusModel parseParcel(Parcel source) {
                return new ReservableDateStatusModel(source);
            }

            public ReservableDateStatusModel[] allocArray(int size) {
                return new ReservableDateStatusModel[size];
            }
        };
    }

    public GoodsModel() {

    }

    public GoodsModel(Parcel source) {
        readFromParcel(source);
    }

    public GoodsModel(JSONObject jsonObject) {
        fromJson(jsonObject);
    }

    public int getGoodIdx() {
        return goodIdx;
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

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setReservableDate(String reservableDate) {
        this.reservableDate = reservableDate;
    }

    public void setReservableEndDate(String reservableEndDate) {
        this.reservableEndDate = reservableEndDate;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public ReservableDateStatusModel getReservableDateStatus() {
        return reservableDateStatus;
    }

    public void setReservableDateStatus(ReservableDateStatusModel reservableDateStatus) {
        this.reservableDateStatus = reservableDateStatus;
    }

    public int getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(int viewCnt) {
        this.viewCnt = viewCnt;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public double getPriceBefore() {
        return priceBefore;
    }

    public void setPriceBefore(double priceBefore) {
        this.priceBefore = priceBefore;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public float getRateAvg() {
        return rateAvg;
    }

    public void setRateAvg(double rateAvg) {
        this.rateAvg = (float)rateAvg;
    }

    public int getBuyCnt() {
        return buyCnt;
    }

    public void setBuyCnt(int buyCnt) {
        this.buyCnt = buyCnt;
    }

    public double getPosX() {
        return posX;
    }

    public void setPosX(double posX) {
        this.posX = posX;
    }

    public double getPosY() {
        return posY;
    }

    public void setPosY(double posY) {
        this.posY = posY;
    }

    public boolean isBookingDirect() {
        return bookingDirect;
    }

    public void setBookingDirect(boolean bookingDirect) {
        this.bookingDirect = bookingDirect;
    }

    public boolean isWished() {
        return wished;
    }

    public void setWished(boolean wished) {
        this.wished = wished;
    }

    public int getRecommendNum() {
        return recommendNum;
    }

    public void setRecommendNum(int recommendNum) {
        this.recommendNum = recommendNum;
    }

    public CouponModel getAvailableCoupon() {
        return availableCoupon;
    }

    public void setAvailableCoupon(CouponModel availableCoupon) {
        this.availableCoupon = availableCoupon;
    }

    /**
     * Requires a non-null object: there is no null check, so null throws NullPointerException at
     * the first opt call. Keys read without a fallback, such as title, come back as "" when
     * missing.
     */
    public void fromJson(JSONObject jsonObject) {
        setGoodIdx(jsonObject.optInt("good_idx", 0));
        setTitle(jsonObject.optString("title"));
        setSubTitle(jsonObject.optString("sub_title", ""));
        setTitleImg(jsonObject.optString("title_img"));
        setVideoUrl(jsonObject.optString("video_url"));
        setAreaName(jsonObject.optString("area_name"));
        // Prefers original_price, then price_before, then 0. For example, {"price_before": 12000}
        // yields 12000, and {"original_price": 15000, "price_before": 12000} yields 15000. toJson
        // writes price_before, so its output parses back through this fallback.
        setPriceBefore(jsonObject.optDouble("original_price", jsonObject.optDouble("price_before", 0.0d)));
        setPrice(jsonObject.optDouble("price", 0.0d));
        setCurrencySymbol(jsonObject.optString("currency_symbol"));
        // The double is narrowed to float in setRateAvg, losing precision beyond about seven
        // significant digits.
        setRateAvg(jsonObject.optDouble("rate_avg", 0.0d));
        setViewCnt(jsonObject.optInt("view_cnt", 0));
        setBuyCnt(jsonObject.optInt("buy_cnt", 0));
        // Without a fallback, optBoolean gives false when the key is missing. Android's opt
        // getters also accept the strings "true" and "false".
        setBookingDirect(jsonObject.optBoolean("booking_direct"));
        setWished(jsonObject.optBoolean("is_wished"));
        setRecommendNum(jsonObject.optInt("recommend_num", 0));
        setReservableDate(jsonObject.optString("reservable_date", ""));
        setReservableEndDate(jsonObject.optString("reservable_end_date", ""));

        // A missing or non-object available_coupon gives null here. CouponModel then yields an
        // all-default instance rather than null, so getAvailableCoupon is non-null after fromJson.
        JSONObject availableCoupon = jsonObject.optJSONObject("available_coupon");

        setAvailableCoupon(new CouponModel(availableCoupon));
        setReservableDateStatus(new ReservableDateStatusModel(jsonObject.optJSONObject("reservable_date_status")));

        // Read as strings so that both JSON numbers and numeric strings work. A missing key gives
        // "", which parseDouble rejects.
        String posXStr = jsonObject.optString("pos_x");
        String posYStr = jsonObject.optString("pos_y");

        posXStr = posXStr.trim();
        posYStr = posYStr.trim();

        // If either parse fails, both coordinates are reset, so a half-valid pair never survives.
        // For example, pos_x "37.5" with pos_y "" leaves both at -9999.
        try {
            setPosX(Double.parseDouble(posXStr));
            setPosY(Double.parseDouble(posYStr));
        } catch (NumberFormatException e ) {
            setPosX(-9999.0d);
            setPosY(-9999.0d);
        }
    }

    /**
     * Omits video_url, recommend_num and available_coupon, so fromJson on this output leaves those
     * at their fallbacks ("", 0 and an all-default coupon). Returns null if any put throws, which
     * put does for NaN or infinite doubles.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("good_idx", goodIdx);// int
            jsonObject.put("title", title);// String
            jsonObject.put("sub_title", subTitle);// String
            jsonObject.put("title_img", titleImg);// String
            jsonObject.put("rate_avg", rateAvg);// float
            jsonObject.put("area_name", areaName);// String
            jsonObject.put("price_before", priceBefore);// double
            jsonObject.put("price", price);// double
            jsonObject.put("currency_symbol", currencySymbol);// String
            jsonObject.put("view_cnt", viewCnt);// int
            jsonObject.put("booking_direct", bookingDirect);// boolean
            jsonObject.put("buy_cnt", buyCnt);// int
            // Written as numbers; fromJson reads them back through optString, which turns the
            // number into a string that parseDouble accepts.
            jsonObject.put("pos_x", posX);// double
            jsonObject.put("pos_y", posY);// double
            jsonObject.put("is_wished", wished);// boolean
            jsonObject.put("reservable_date", reservableDate);// String
            jsonObject.put("reservable_end_date", reservableEndDate);// String

            // The key is left out when there is no status. The status's toJson may itself return
            // null, in which case put drops the key.
            if (reservableDateStatus != null) {
                jsonObject.put("reservable_date_status", reservableDateStatus.toJson());
            }

            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: readFromParcel must read exactly these types in this
        // sequence. A new field has to be added at the same position in both methods.
        dest.writeInt(goodIdx);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(titleImg);// String
        dest.writeInt(viewCnt);
        dest.writeInt(extraCount);
        dest.writeString(areaName);
        dest.writeString(currencySymbol);
        dest.writeDouble(priceBefore);
        dest.writeDouble(price);
        dest.writeFloat(rateAvg);
        dest.writeInt(buyCnt);
        dest.writeDouble(posX);
        dest.writeDouble(posY);
        dest.writeString(reservableDate);
        dest.writeString(reservableEndDate);
        if(bookingDirect) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        if(wished) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
        dest.writeString(videoUrl);
        dest.writeInt(recommendNum);
        // writeParcelable records the class name before the data and writes a null marker for a
        // null coupon or status, so readParcelable can return null.
        dest.writeParcelable(availableCoupon, flags);
        dest.writeParcelable(reservableDateStatus, flags);
    }

    private void readFromParcel(Parcel source) {
        goodIdx = source.readInt();
        title = source.readString();
        subTitle = source.readString();
        titleImg = source.readString();
        viewCnt = source.readInt();
        extraCount = source.readInt();
        areaName = source.readString();
        currencySymbol = source.readString();
        priceBefore = source.readDouble();
        price = source.readDouble();
        rateAvg = source.readFloat();
        buyCnt = source.readInt();
        posX = source.readDouble();
        posY = source.readDouble();
        reservableDate = source.readString();
        reservableEndDate = source.readString();
        // Both flag ints are read before conversion to keep stream order, and only exactly 1
        // becomes true.
        int bookingDirectValue = source.readInt();
        int wishedValue = source.readInt();
        bookingDirect = bookingDirectValue == 1;
        wished = wishedValue == 1;
        videoUrl = source.readString();
        recommendNum = source.readInt();
        // The class loader lets readParcelable find the CREATOR of the class named in the stream.
        availableCoupon = source.readParcelable(CouponModel.class.getClassLoader());
        reservableDateStatus = source.readParcelable(ReservableDateStatusModel.class.getClassLoader());
    }

    /**
     * createFromParcel builds through the Parcel constructor, and newArray returns a GoodsModel[]
     * of the given size.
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

        public GoodsModel parseParcel(Parcel source) {
            return new GoodsModel(source);
        }

        public GoodsModel[] allocArray(int size) {
            return new GoodsModel[size];
        }
    };

}
