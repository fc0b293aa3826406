/*
 * Holds one deal record as parsed from JSON: prices, a discount, store details, links and several
 * ids that tie it to a category, a zone and a store. Gson maps fields through their SerializedName
 * keys and falls back to the field name where none is given. The fields are package-private so
 * that the Parcel wrapper in this package can copy them directly; the getters and setters only
 * read and assign.
 */
package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;

@Parcel
public class Deal {

    /**
     * Unannotated, so Gson expects the key id; this is separate from dealId, which comes from
     * deal_id.
     */
    long id;
    @SerializedName("deal_id")
    long dealId;
    @SerializedName("oony_id")
    long oonyId;
    @SerializedName("category_id")
    long categoryId;
    /**
     * Whole-number percent read from the JSON key percent; nothing here derives it from the two
     * prices.
     */
    @SerializedName("percent")
    int discountPercent;
    /**
     * Unannotated, so Gson reads it from the key created; the Parcel wrapper carries it as a
     * Serializable.
     */
    Date created;
    String link;
    String description;
    @SerializedName("zone_id")
    long zoneId;
    @SerializedName("store_slug")
    String storeSlug;
    @SerializedName("store_id")
    long storeId;
    @SerializedName("store_image")
    String storeImage;
    @SerializedName("store_url")
    String storeUrl;
    /**
     * Stored as an int alongside price, with no conversion between the two in this class.
     */
    @SerializedName("old_price")
    int oldPrice;
    /**
     * Unannotated, like img and title, so Gson uses the field names as JSON keys.
     */
    int price;
    String img;
    String title;

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStoreSlug() {
        return storeSlug;
    }

    public void setStoreSlug(String storeSlug) {
        this.storeSlug = storeSlug;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(int discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getZoneId() {
        return zoneId;
    }

    public void setZoneId(long zoneId) {
        this.zoneId = zoneId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getOonyId() {
        return oonyId;
    }

    public void setOonyId(long oonyId) {
        this.oonyId = oonyId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public long getDealId() {
        return dealId;
    }

    public void setDealId(long dealId) {
        this.dealId = dealId;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public int getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(int oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
