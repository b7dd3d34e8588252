/*
 * Holds one article's id, title, description, cover, publish date and the ACID and ACTitle pair,
 * all as Strings with plain getters and setters.
 */
package com.drateren.moudle;

public class Article {
    String ArticleID;
    String ArticleTitle;
    String ArticleDescription;
    /**
     * Cover is stored as given; nothing here checks that it is a URL or path.
     */
    String Cover;
    String ACTitle;
    String ACID;
    String PublishDate;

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

    public String getArticleDescription() {
        return ArticleDescription;
    }

    public void setArticleDescription(String articleDescription) {
        ArticleDescription = articleDescription;
    }

    public String getArticleID() {
        return ArticleID;
    }

    public void setArticleID(String articleID) {
        ArticleID = articleID;
    }

    public String getArticleTitle() {
        return ArticleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        ArticleTitle = articleTitle;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }
}
