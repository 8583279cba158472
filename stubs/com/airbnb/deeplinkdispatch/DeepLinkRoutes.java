// Stand-in for the route registry that DeepLinkDispatch's annotation processor generates from the app's
// @DeepLink annotations. The served @DeepLink is SOURCE-retained, so the routes can't be read at run
// time; this table copies them, pattern for pattern, from the annotated activities.
package com.airbnb.deeplinkdispatch;

final class DeepLinkRoutes {

    private static final String P = "com.calmerio.android.";

    /**
     * {pattern, activity class name}
     */
    static final String[][] ROUTES = {
            // ui.signup.JoinUsActivity
            {"http://link.example/{countryCode}/invite/{inviteCode}", P + "ui.signup.JoinUsActivity"},
            {"http://link.example/invite/{inviteCode}", P + "ui.signup.JoinUsActivity"},
            {"http://dev.link.example/{countryCode}/invite/{inviteCode}", P + "ui.signup.JoinUsActivity"},
            {"http://dev.link.example/invite/{inviteCode}", P + "ui.signup.JoinUsActivity"},
            // ui.home.InfoActivity
            {"http://link.example/{countryCode}/help", P + "ui.home.InfoActivity"},
            {"http://link.example/help", P + "ui.home.InfoActivity"},
            {"http://dev.link.example/{countryCode}/help/general/how-do-i-save-money", P + "ui.home.InfoActivity"},
            {"http://link.example/{countryCode}/help/general/how-do-i-save-money", P + "ui.home.InfoActivity"},
            {"http://dev.link.example/{countryCode}/help", P + "ui.home.InfoActivity"},
            {"http://dev.link.example/help", P + "ui.home.InfoActivity"},
            {"http://link.example/android", P + "ui.home.InfoActivity"},
            {"http://link.example/{countryCode}/android", P + "ui.home.InfoActivity"},
            {"http://dev.link.example/android", P + "ui.home.InfoActivity"},
            {"http://dev.link.example/{countryCode}/android", P + "ui.home.InfoActivity"},
            // ui.home.InviteFriendsActivity
            {"http://links.example/friends", P + "ui.home.InviteFriendsActivity"},
            {"http://links.example/contacts", P + "ui.home.InviteFriendsActivity"},
            {"http://links.example/{countryCode}/contacts", P + "ui.home.InviteFriendsActivity"},
            {"http://links.example/{countryCode}/friends", P + "ui.home.InviteFriendsActivity"},
            {"http://dev.links.example/friends", P + "ui.home.InviteFriendsActivity"},
            {"http://dev.links.example/contacts", P + "ui.home.InviteFriendsActivity"},
            {"http://dev.links.example/{countryCode}/contacts", P + "ui.home.InviteFriendsActivity"},
            {"http://dev.links.example/{countryCode}/friends", P + "ui.home.InviteFriendsActivity"},
            // ui.home.HomeActivity
            {"http://dev.links.example/{contryCode}/startload", P + "ui.home.HomeActivity"},
            {"http://dev.links.example/startload", P + "ui.home.HomeActivity"},
            {"http://links.example/{contryCode}/startload", P + "ui.home.HomeActivity"},
            {"http://links.example/startload", P + "ui.home.HomeActivity"},
            // ui.login.VerifyEmailActivity
            {"http://link.example/{countryCode}/verifyemail/{verifyCode}", P + "ui.login.VerifyEmailActivity"},
            {"http://link.example/verifyemail/{verifyCode}", P + "ui.login.VerifyEmailActivity"},
            {"http://dev.link.example/{countryCode}/verifyemail/{verifyCode}", P + "ui.login.VerifyEmailActivity"},
            {"http://dev.link.example/verifyemail/{verifyCode}", P + "ui.login.VerifyEmailActivity"},
            // ui.login.ResetPasswordActivity
            {"http://links.example/{countryCode}/reset-password/{accountNo}/{resetCode}", P + "ui.login.ResetPasswordActivity"},
            {"http://links.example/reset-password/{accountNo}/{resetCode}", P + "ui.login.ResetPasswordActivity"},
            {"http://dev.links.example/{countryCode}/reset-password/{accountNo}/{resetCode}", P + "ui.login.ResetPasswordActivity"},
            {"http://dev.links.example/reset-password/{accountNo}/{resetCode}", P + "ui.login.ResetPasswordActivity"},
            // ui.swap.CreateSwapActivity
            {"http://links.example/{countryCode}/startswap", P + "ui.swap.CreateSwapActivity"},
            {"http://links.example/startswap", P + "ui.swap.CreateSwapActivity"},
            {"http://dev.links.example/{countryCode}/startswap", P + "ui.swap.CreateSwapActivity"},
            {"http://dev.links.example/startswap", P + "ui.swap.CreateSwapActivity"},
            {"http://links.example/{countryCode}/{swapRef}", P + "ui.swap.CreateSwapActivity"},
            {"http://links.example/{swapRef}", P + "ui.swap.CreateSwapActivity"},
            {"http://dev.links.example/{swapRef}", P + "ui.swap.CreateSwapActivity"},
            {"http://dev.links.example/{countryCode}/{swapRef}", P + "ui.swap.CreateSwapActivity"},
            // ui.swap.details.SwapDetailsActivity
            {"http://links.example/{countryCode}/manage/{swapRef}", P + "ui.swap.details.SwapDetailsActivity"},
            {"http://links.example/manage/{swapRef}", P + "ui.swap.details.SwapDetailsActivity"},
            {"http://dev.links.example/manage/{swapRef}", P + "ui.swap.details.SwapDetailsActivity"},
            {"http://dev.links.example/{countryCode}/manage/{swapRef}", P + "ui.swap.details.SwapDetailsActivity"},
    };

    private DeepLinkRoutes() {
    }
}
