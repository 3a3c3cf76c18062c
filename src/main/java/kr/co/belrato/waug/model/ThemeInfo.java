package kr.co.belrato.waug.model;

import org.json.JSONObject;

/**
 * The header of the older theme screen, as the page API's theme answer gives it (theme_info).
 */
public class ThemeInfo extends BaseModel {
    private final String tag;
    private final String title;
    private final String subTitle;
    private final String imageUrl;

    /** Reads the fields of [json]; a missing field (or a missing object) is empty. */
    public ThemeInfo(JSONObject json) {
        JSONObject source = json == null ? new JSONObject() : json;
        tag = source.optString("tag");
        title = source.optString("title");
        subTitle = source.optString("sub_title");
        imageUrl = source.optString("img_url");
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
