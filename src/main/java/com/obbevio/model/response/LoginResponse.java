package com.obbevio.model.response;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.AccessUser;
import com.obbevio.model.User;

import java.util.List;

/**
 * Representa la respuesta de una solicitud de inicio de sesión.
 */
public class LoginResponse {

    @SerializedName("access_user")
    private AccessUser accessUser;

    @SerializedName("errors")
    private List<String> errors;

    public List<String> getErrors() {
        return errors;
    }

    public AccessUser getAccessUser() {
        return accessUser;
    }

    public void setAccessUser(AccessUser accessUser) {
        this.accessUser = accessUser;
    }

    /**
     * Builds a response locally that holds a guest access user. Its errors list is null.
     */
    public static LoginResponse createGuest() {
        LoginResponse guestLoginResponse = new LoginResponse();
        guestLoginResponse.setAccessUser(AccessUser.createGuestAccessUser());
        return guestLoginResponse;
    }

    /**
     * Guarda las categorias, marcas y cartas ya elegidas por el usuario sin loguearse.
     * mediante esta funcion hacemos merge de las dos respuestas para no perder la informacion.
     */
    public AccessUser saveGuestSettings(User loggedUser) {

        // Requires this response to have an access user with a user, and loggedUser must not be
        // null. Categories and brands from loggedUser always overwrite this user's values.
        User user = this.getAccessUser().getUser();
        user.setBookmarkedCategories(loggedUser.getBookmarkedCategories());
        user.setBookmarkedBrands(loggedUser.getBookmarkedBrands());

        // Checked before the cards can be replaced, so the flag reflects only this user's own
        // cards. A null or empty list gives false.
        boolean wizardCompleted = user.getBookmarkedCards() != null &&
                user.getBookmarkedCards().size() > 0;

        user.setWizardCompleted(wizardCompleted);

        // Cards come from loggedUser only when this user had none.
        if(!wizardCompleted)
            user.setBookmarkedCards(loggedUser.getBookmarkedCards());

        return this.getAccessUser();
    }

}
