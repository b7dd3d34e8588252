/*
 * Describes one content item. It holds an article's title, content, descriptions, tag, cover and
 * video, the creating and updating staff ids with their times, and a link made of LinkURL,
 * LinkTargetID and LinkTargetType. All fields except LinkTargetType are Strings. Getters and
 * setters store and return values unchanged, with no checks.
 */
package com.drateren.moudle;

public class FocuseImage {
    String ArticleTitle;
    String ArticleContent;
    /**
     * Description and ArticleDescription are two separate fields; setting one leaves the other
     * untouched.
     */
    String Description;
    String ArticleTag;
    /**
     * Create and update times and staff ids are kept as separate strings, and nothing here checks
     * that UpdateTime is later than CreateTime.
     */
    String UpdateTime;
    String CreateTime;
    String PublishDate;
    String LinkTargetID;
    String CreateStaffID;
    String UpdateStaffID;
    String ACID;
    String ACTitle;
    /**
     * LinkURL, LinkTargetID and LinkTargetType are stored independently; nothing here ties a
     * LinkTargetType value to whether LinkURL or LinkTargetID is filled.
     */
    String LinkURL;
    String Cover;//封面
    /**
     * Video is kept as the string it is given, with no check that it refers to playable media.
     */
    String Video;//视频
    String ArticleDescription;
    /**
     * Being a primitive int, this field can never hold null and reads as 0 until it is set.
     */
    int LinkTargetType;

    public String getArticleDescription() {
        return ArticleDescription;
    }

    public void setArticleDescription(String articleDescription) {
        ArticleDescription = articleDescription;
    }

    public String getArticleTitle() {
        return ArticleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        ArticleTitle = articleTitle;
    }

    public String getArticleContent() {
        return ArticleContent;
    }

    public void setArticleContent(String articleContent) {
        ArticleContent = articleContent;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getArticleTag() {
        return ArticleTag;
    }

    public void setArticleTag(String articleTag) {
        ArticleTag = articleTag;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getLinkTargetID() {
        return LinkTargetID;
    }

    public void setLinkTargetID(String linkTargetID) {
        LinkTargetID = linkTargetID;
    }

    public String getCreateStaffID() {
        return CreateStaffID;
    }

    public void setCreateStaffID(String createStaffID) {
        CreateStaffID = createStaffID;
    }

    public String getUpdateStaffID() {
        return UpdateStaffID;
    }

    public void setUpdateStaffID(String updateStaffID) {
        UpdateStaffID = updateStaffID;
    }

    public String getACID() {
        return ACID;
    }

    public void setACID(String ACID) {
        this.ACID = ACID;
    }

    public String getACTitle() {
        return ACTitle;
    }

    public void setACTitle(String ACTitle) {
        this.ACTitle = ACTitle;
    }

    public String getLinkURL() {
        return LinkURL;
    }

    public void setLinkURL(String linkURL) {
        LinkURL = linkURL;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public String getVideo() {
        return Video;
    }

    public void setVideo(String video) {
        Video = video;
    }

    public int getLinkTargetType() {
        return LinkTargetType;
    }

    public void setLinkTargetType(int linkTargetType) {
        LinkTargetType = linkTargetType;
    }
}
