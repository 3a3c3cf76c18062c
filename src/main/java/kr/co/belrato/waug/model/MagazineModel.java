/*
 * Holds one magazine entry as plain fields behind getters and setters. Nothing here reads JSON, so
 * whatever builds the list must set each field itself. A field that is never set stays 0 for the
 * numbers and null for the strings.
 */
package kr.co.belrato.waug.model;

/**
 * A magazine of the older magazine list, as the page API's list gives it.
 */
public class MagazineModel extends BaseModel {
    /**
     * idx and viewCount start at 0, so 0 cannot tell an unset value from a real one.
     */
    private int idx;
    private String title;
    private String subTitle;
    private String editorName;
    private int viewCount;
    private String titleImg;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getEditorName() {
        return editorName;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }
}
