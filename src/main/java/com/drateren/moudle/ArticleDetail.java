/*
 * Holds one article with its full ArticleContent, plus the id, title, description, ACID, ACTitle
 * and publish date that Article also carries. It has no Cover field and does not extend Article.
 */
package com.drateren.moudle;

public class ArticleDetail {
    String ArticleID;
    String ArticleTitle;
    String ArticleDescription;
    /**
     * ArticleContent is the only field that Article lacks; its setter stores the value without
     * length or null checks.
     */
    String ArticleContent;
    String ACID;
    String ACTitle;
    String PublishDate;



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

    public String getArticleDescription() {
        return ArticleDescription;
    }

    public void setArticleDescription(String articleDescription) {
        ArticleDescription = articleDescription;
    }

    public String getArticleContent() {
        return ArticleContent;
    }

    public void setArticleContent(String articleContent) {
        ArticleContent = articleContent;
    }

    public String getACID() {
        return ACID;
    }

    public void setACID(String aCID) {
        ACID = aCID;
    }

    public String getACTitle() {
        return ACTitle;
    }

    public void setACTitle(String aCTitle) {
        ACTitle = aCTitle;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }
}
