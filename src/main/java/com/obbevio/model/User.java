/*
 * Represents an account read from JSON through SerializedName keys or created by the Builder,
 * including the brands, categories and cards the user bookmarked. Identity and profile fields are
 * final, while the bookmark lists, the guest flag and wizardCompleted can change after
 * construction. createGuestUser makes a guest account with a fixed name and email.
 * getAsMixpanelJson flattens the profile and bookmarks into an org.json object, turning brands
 * into ids and cards into text pairs.
 */
package com.obbevio.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Joiner;
import com.google.gson.annotations.SerializedName;
import com.obbevio.ObbeVioApplication;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {

    private static final long serialVersionUID = -6929266871627208137L;

    @SerializedName("id")
    private final long id;
    @SerializedName("name")
    private final String firstName;
    @SerializedName("last_name")
    private final String lastName;
    @SerializedName("email")
    private final String email;
    @SerializedName("img")
    private final String pictureURL;
    @SerializedName("birthday")
    private final String birthDate;
    @SerializedName("gender")
    private final String gender;
    @SerializedName("facebook_account")
    private final String facebookId;
    @SerializedName("created_at")
    private final String creationDate;
    /**
     * Not final, so that createGuestUser can set it on an already built instance.
     */
    @SerializedName("is_guest")
    private boolean isGuest;
    @SerializedName("cards")
    private List<CardBookmark> bookmarkedCards;
    @SerializedName("categories")
    private List<Long> bookmarkedCategories;
    @SerializedName("brands")
    private List<Brand> bookmarkedBrands;
    @SerializedName("wizard_completed")
    private boolean wizardCompleted;

    /**
     * Copies each builder field. wizardCompleted has no builder counterpart, so a freshly built
     * User has it false until setWizardCompleted runs or Gson fills it.
     */
    private User(Builder builder) {
        id = builder.id;
        firstName = builder.firstName;
        lastName = builder.lastName;
        email = builder.email;
        pictureURL = builder.pictureURL;
        birthDate = builder.birthDate;
        gender = builder.gender;
        facebookId = builder.facebookId;
        creationDate = builder.creationDate;
        isGuest = builder.isGuest;
        bookmarkedCards = builder.bookmarkedCards;
        bookmarkedCategories = builder.bookmarkedCategories;
        bookmarkedBrands = builder.bookmarkedBrands;
    }

    /**
     * Uses uuid both as the id and as epoch milliseconds for creationDate, formatted as
     * year-month-day hours:minutes:seconds in the device's default locale and time zone; uuid 0
     * gives the epoch instant in that zone. A new SimpleDateFormat is made per call, which avoids
     * sharing that non-thread-safe class. Last name, picture and bookmark lists stay null.
     */
    public static User createGuestUser(long uuid) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        User guest = new Builder()
                .id(uuid)
                .firstName("Invitado")
                .email("invitado@ofertas.example")
                .creationDate(df.format(new Date(uuid)))
                .build();
        // Set on the built instance because this chain never calls the Builder's guest setter.
        guest.isGuest = true;
        return guest;
    }

    public void setBookmarkedBrands(List<Brand> bookmarkedBrands) {
        this.bookmarkedBrands = bookmarkedBrands;
    }

    public long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getGender() {
        return gender;
    }

    public String getFacebookId() {
        return facebookId;
    }

    /**
     * Joins the first and last name with a space and drops nulls: "A" and null give "A", and two
     * nulls give an empty string. An empty lastName still adds a trailing space, because only
     * nulls are skipped.
     */
    public String getFullName() {
        return Joiner.on(" ").skipNulls().join(firstName, lastName);
    }

    public void setBookmarkedCategories(List<Long> bookmarkedCategories) {
        this.bookmarkedCategories = bookmarkedCategories;
    }

    public void setBookmarkedCards(List<CardBookmark> bookmarkedCards) {
        this.bookmarkedCards = bookmarkedCards;
    }

    public List<Long> getBookmarkedCategories() {
        return bookmarkedCategories;
    }

    public List<Brand> getBookmarkedBrands() {
        return bookmarkedBrands;
    }

    public List<CardBookmark> getBookmarkedCards() {
        return bookmarkedCards;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public boolean isWizardCompleted() {
        return wizardCompleted;
    }

    public void setWizardCompleted(boolean wizardCompleted) {
        this.wizardCompleted = wizardCompleted;
    }

    /**
     * Builds a new JSONObject on each call. org.json's put removes the key when given null, so a
     * null birthDate or gender leaves that key out. A JSONException is logged with Log.wtf, and
     * the object built so far is still returned, so callers always receive a non-null object.
     */
    public JSONObject getAsMixpanelJson() {
        JSONObject user = new JSONObject();
        try {
            // General information
            user.put("id", id);
            user.put("$email", email);
            user.put("$name", getFullName());
            user.put("Birthday", birthDate);
            user.put("Gender", gender);
            user.put("$created", creationDate);
            // Adds the key only for a non-empty value; TextUtils.isEmpty treats null and "" alike.
            if (!TextUtils.isEmpty(facebookId)) {
                user.put("Facebook ID", facebookId);
            }
            // Bookmarks
            if (bookmarkedCategories != null) {
                user.put("Categories", new JSONArray(bookmarkedCategories));
            }
            // Stores brand ids rather than Brand objects so the array holds plain numbers; an
            // empty list still yields an empty Brands array.
            if (bookmarkedBrands != null) {
                List<Long> brands = new ArrayList<>();
                for (Brand brand : bookmarkedBrands) {
                    brands.add(brand.getId());
                }
                user.put("Brands", new JSONArray(brands));
            }
            if (bookmarkedCards != null) {
                List<String> cards = new ArrayList<>();
                for (CardBookmark card : bookmarkedCards) {
                    // A card without a bank uses 0, so each entry reads bank id, a pipe, then card
                    // id; a null bank and card id 7 give "0|7".
                    long bankId = card.getBankId() != null ? card.getBankId() : 0;
                    cards.add(bankId + "|" + card.getCardId());
                }
                user.put("Cards", new JSONArray(cards));
            }
        } catch (JSONException e) {
            Log.wtf(ObbeVioApplication.TAG, "Unable to build user json.", e);
        }
        return user;
    }

    public boolean isGuest() {
        return isGuest;
    }

    /**
     * Collects every User field except wizardCompleted.
     */
    public static class Builder {

        public long id;
        private String firstName;
        public String lastName;
        private String email;
        public boolean isGuest;
        private String pictureURL;
        private String birthDate;
        private String gender;
        private String facebookId;
        private String creationDate;
        private List<CardBookmark> bookmarkedCards;
        private List<Brand> bookmarkedBrands;
        private List<Long> bookmarkedCategories;

        /**
         * Reads the private fields directly. Bookmark lists pass by reference, so mutating one in
         * place changes both Users.
         */
        public static Builder fromUser(User user) {
            return new Builder()
                    .id(user.id)
                    .firstName(user.firstName)
                    .lastName(user.lastName)
                    .email(user.email)
                    .pictureURL(user.pictureURL)
                    .birthDate(user.birthDate)
                    .gender(user.gender)
                    .facebookId(user.facebookId)
                    .creationDate(user.creationDate)
                    .cards(user.bookmarkedCards)
                    .bookmarkedBrands(user.bookmarkedBrands)
                    .categories(user.bookmarkedCategories)
                    .guest(user.isGuest);
        }

        /**
         * Private, so it is reachable only from code inside User, such as fromUser.
         */
        private Builder guest(boolean isGuest) {
            this.isGuest = isGuest;
            return this;
        }

        public Builder id(long id) {
            this.id = id;
            return this;
        }

        public Builder firstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder pictureURL(String pictureURL) {
            this.pictureURL = pictureURL;
            return this;
        }

        public Builder birthDate(String birthDate) {
            this.birthDate = birthDate;
            return this;
        }

        public Builder gender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder facebookId(String facebookId) {
            this.facebookId = facebookId;
            return this;
        }

        public Builder creationDate(String creationDate) {
            this.creationDate = creationDate;
            return this;
        }

        public Builder categories(List<Long> categories) {
            this.bookmarkedCategories = categories;
            return this;
        }

        public Builder bookmarkedBrands(List<Brand> brands) {
            this.bookmarkedBrands = brands;
            return this;
        }

        public Builder cards(List<CardBookmark> cards) {
            this.bookmarkedCards = cards;
            return this;
        }

        /**
         * Makes no checks, so unset strings and lists are null and an unset id is 0.
         */
        public User build() {
            return new User(this);
        }
    }
}
