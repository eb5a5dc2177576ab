package com.jalmelin.parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.androidannotations.annotations.EBean;

/**
 * One entry of a contents list. It is built by ChapterParser from a "file" element and its text,
 * and is serializable.
 */
@EBean
public class Chapter extends Book implements Serializable {

    public final static String chapter = "chapter";
    private static final long serialVersionUID = 1L;
    /**
     * Starts as the four-letter string "null", not a null reference, so toString and callers that
     * compare ids always get a string.
     */
    private String id = "null";
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image = "";
    private String file;
    private String book;
    private int scrollToY;
    /**
     * Boxed, so setFromWeb may store null and getFromWeb then returns null. The default is false.
     */
    private Boolean fromWeb = false;
    private String imageName = "";

    /**
     * @return the file
     */
    public String getFile() {
        return file;
    }

    /**
     * @return the book
     */
    public String getBook() {
        return book;
    }

    /**
     * @return the fromWeb
     */
    public Boolean getFromWeb() {
        return fromWeb;
    }

    /**
     * @return the imageName
     */
    public String getImageName() {
        return imageName;
    }

    /**
     * @return the scrollToY
     */
    public int getScrollToY() {
        return scrollToY;
    }

    /**
     * @param file the file to set
     */
    public void setFile(String file) {
        this.file = file;
    }

    /**
     * @param book the book to set
     */
    public void setBook(String book) {
        this.book = book;
    }

    /**
     * @param fromWeb the fromWeb to set
     */
    public void setFromWeb(Boolean fromWeb) {
        this.fromWeb = fromWeb;
    }

    /**
     * @param imageName the imageName to set
     */
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * @param scrollToY the scrollToY to set
     */
    public void setScrollToY(int scrollToY) {
        this.scrollToY = scrollToY;
    }

    public final String getId() {
        return id;
    }

    public final void setId(final String id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Shows only id and name. The file, book, image and scroll fields are left out.
     */
    @Override
    public String toString() {
        return "id=" + this.id + " name=" + this.name;
    }
}
