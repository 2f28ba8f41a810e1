package com.elvalin.baonet.dragcat;

/**
 * One tile of a category grid: image address (URL or "drawable://id"), span, title, key and id.
 */
public class CategoryItem {
    private String image;
    private String title;
    private String key;
    private int id;

    public CategoryItem(String image, int span, String title, String key, int id) {
        this.image = image;
        this.title = title;
        this.key = key;
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public int getCategoryId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Same value as getTitle.
     */
    public String getCategoryName() {
        return getTitle();
    }

    /**
     * For the saved-articles tile (id 100) this holds the saved count, not a key.
     */
    public String getCategoryKey() {
        return key;
    }
}
