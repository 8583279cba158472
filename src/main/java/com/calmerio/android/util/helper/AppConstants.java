/*
 * Groups fixed strings in nested static classes by where they are used: currency codes and card
 * status words for matching server data, and screen names, event names, parameter keys and
 * parameter values for analytics. Callers reach them as AppConstants.Group.NAME; the outer class
 * holds no constants of its own. Changing a value changes which server text matches or starts a
 * new analytics name, so old and new data no longer line up.
 */
package com.calmerio.android.util.helper;

/**
 * Shared string constants. Screen and event names go to Firebase Analytics as event names, so
 * they keep to its rules: letters, digits and underscores, starting with a letter, at most 40
 * characters.
 */
public class AppConstants {

    /**
     * Private so the class serves only as a namespace and is never instantiated.
     */
    private AppConstants() {
    }

    /**
     * ISO 4217 codes, compared with currency codes from the server.
     */
    public static class CurrencyNames {
        public static final String EUR = "EUR";
        public static final String GBP = "GBP";
    }

    /**
     * Card status words as the server sends them in UserCard.status and UserCard.expiryStatus.
     * CANCELLED, REPLACED and REPLACE_UNDERSCORE are matched as prefixes.
     */
    public static class CardStatus {
        public static final String CANCELLED = "cancelled";
        public static final String EXPIRED = "expired";
        /**
         * Unlike the other status words this one is camelCase, as the server writes it.
         */
        public static final String EXPIRE_SOON = "soonToExpire";
        /**
         * "replaced" and "replace_" both start with this value.
         */
        public static final String REPLACE = "replace";
        public static final String REPLACED = "replaced";
        public static final String REPLACE_UNDERSCORE = "replace_";
    }

    /**
     * Screen names for FirebaseManager.setScreenName, which also logs each one as an event.
     */
    public static class ScreenNames {
        public static final String CONTACTS_LIST = "contacts_list";
        /**
         * At 32 characters this and personal_details_address_confirm are the longest names here,
         * under the 40 character limit.
         */
        public static final String CONTACTS_PERMISSION_INTRODUCTION = "contacts_permission_introduction";
        public static final String EXPORT_STATEMENTS_PAGE = "export_statements_page";
        public static final String FIRST_LOAD_SWAP_COMPLETE = "first_load_swap_complete";
        public static final String LIVE_RATES = "live_rates";
        public static final String LOAD_ADD_CARD_V2 = "load_add_card_v2";
        public static final String LOAD_BANK_TRANSFER_OLD = "load_bank_transfer_old";
        public static final String LOAD_CARD_INTERSTITIAL_PAGE = "load_card_interstitial_page";
        /**
         * V1 and V2 pages log under separate names, so each version's figures stay apart.
         */
        public static final String LOAD_PAGE_V1 = "load_page_v1";
        public static final String LOAD_PAGE_V2 = "load_page_v2";
        public static final String LOAD_SUCCESS = "load_success";
        public static final String LOAD_SUCCESS_V2 = "load_success_v2";
        public static final String LOGIN_DETAILS_1 = "login_details_1";
        public static final String MAKE_FIRST_LOAD = "make_first_load";
        public static final String MAKE_FIRST_SWAP = "make_first_swap";
        public static final String M_KYC_PROCESSING = "m_kyc_processing";
        public static final String M_KYC_VERIFICATION = "m_kyc_verification";
        public static final String PERSONAL_DETAILS_1 = "personal_details_1";
        public static final String PERSONAL_DETAILS_2 = "personal_details_2";
        public static final String PERSONAL_DETAILS_3 = "personal_details_3";
        public static final String PERSONAL_DETAILS_4 = "personal_details_4";
        public static final String PERSONAL_DETAILS_ADDRESS = "personal_details_address";
        public static final String PERSONAL_DETAILS_ADDRESS_2 = "personal_details_address_2";
        public static final String PERSONAL_DETAILS_ADDRESS_CONFIRM = "personal_details_address_confirm";
        public static final String PERSONAL_DETAILS_CONFIRM = "personal_details_confirm";
        /**
         * The value drops the _page that the constant's name ends with; analytics sees only the
         * value.
         */
        public static final String SELECT_LOAD_METHOD_INTERSTITIAL_PAGE = "select_load_method_interstitial";
        public static final String SEND_MONEY_COMPLETE = "send_money_complete";
        public static final String SEND_MONEY_PAGE = "send_money_page";
        public static final String SIGN_UP_COMPLETE = "sign_up_complete";
        public static final String SIGN_UP_DETAILS = "sign_up_details";
        public static final String SMART_SWAP_SCREEN = "smart_swap_screen";
        public static final String SOURCE_OF_FUNDS_V1 = "source_of_funds_v1";
        public static final String SOURCE_OF_FUNDS_V2_PAGE = "source_of_funds_v2_page";
        public static final String SWAP_SCREEN = "swap_screen";
        public static final String SWAP_SUMMARY = "swap_summary";
        public static final String TRAVEL_CASH = "travel_cash";
        public static final String TRAVEL_DETAILS_PAGE = "travel_details_page";
        public static final String WALLETS_MAIN_SCREEN = "wallets_main_screen";
        public static final String WELCOME_GUIDE = "welcome_guide";

        /**
         * Events logged while a screen is showing.
         */
        public static class EventsOnScreen {
            /**
             * Logged as their own events, apart from the screen-name event of the screen that is
             * showing.
             */
            public static final String FIRST_LOAD_LOADING_SCREEN = "first_load_loading_screen";
            public static final String SEND_MONEY_CONFIRMATION = "send_money_confirmation";
        }
    }

    /**
     * Firebase event names, their Bundle parameter keys (SUB_EVENT_ and PARAMETER_ keys put into
     * the Bundle) and, for LoadSuccessFragment, the parameter values naming the pressed button.
     */
    public static class FirebaseEventNames {

        public static class AddCardPage {
            /**
             * The event name; the two sub-event keys below go into its Bundle.
             */
            public static final String ADD_CARD_EVENT = "add_card_action";
            public static final String ADD_CARD_SUB_EVENT_PRESSED_ADD_CARD = "pressed_add_card";
            public static final String ADD_CARD_SUB_EVENT_WAS_CARD_ADDED_SUCCESSFULY = "card_added_successfully";
        }

        /**
         * Two events: the first carries the date and option keys, while the in-wallet one has no
         * keys defined here.
         */
        public static class ExportPage {
            public static final String EXPORT_IN_EXPORT_SCREEN_CTA_EVENT = "export_screen_cta";
            public static final String EXPORT_IN_EXPORT_SCREEN_CTA_SUB_EVENT_DATE = "export_date";
            public static final String EXPORT_IN_EXPORT_SCREEN_CTA_SUB_EVENT_OPTION = "export_option";
            public static final String EXPORT_IN_WALLET_CTA_EVENT = "export_in_wallet_cta";
        }

        public static class LoadPage {
            /**
             * One event with six parameter keys, covering the amount, currency, payment option and
             * several error counts.
             */
            public static final String LOAD_SCREEN_EVENT = "load_screen_action";
            public static final String PARAMETER_LOAD_AMOUNT = "load_amount";
            public static final String PARAMETER_LOAD_CURRENCY = "load_currency";
            public static final String PARAMETER_MAX_ERROR = "max_error_count";
            /**
             * At 29 characters this is the longest key here; Firebase parameter names have the
             * same 40 character limit as event names.
             */
            public static final String PARAMETER_MAX_LOAD_ATTEMPTS_ERROR_COUNT = "max_load_attempts_error_count";
            public static final String PARAMETER_MIN_ERROR = "min_error_count";
            public static final String PARAMETER_PAYMENT_OPTION = "payment_option";
        }

        public static class LoadSuccessFragment {
            public static final String LOAD_SUCCESS_EVENT = "load_success_action";
            /**
             * The key under which one of the three values below is put, naming the pressed button.
             */
            public static final String LOAD_SUCCESS_SUB_EVENT_USER_ACTION = "user_action";
            public static final String PARAMETER_BACK_TO_WALLETS_CTA = "back_to_wallets";
            public static final String PARAMETER_GO_TO_SWAP_CTA = "go_to_swap";
            /**
             * Same text as ScreenNames.LIVE_RATES, but used here as a parameter value, not as an
             * event name.
             */
            public static final String PARAMETER_LIVE_RATES_CTA = "live_rates";
        }

        /**
         * Event names only; no parameter keys are defined for them.
         */
        public static class Popups {
            public static final String FIRST_SMARTSWAP_POPUP = "first_smartswap_popup";
            public static final String NEW_FEATURE_POPUP = "new_feature_popup";
            public static final String SMARTSWAP_TUTORIAL_POPUP = "smartswap_tutorial_popup";
        }

        public static class SourceOfFundsPage {
            /**
             * One event; its four keys hold the error count, frequency, chosen option and the
             * other entry.
             */
            public static final String SOURCE_OF_FUNDS_EVENT = "source_of_funds_action";
            public static final String SOURCE_OF_FUNDS_SUB_EVENT_ERROR_COUNT = "error_count";
            public static final String SOURCE_OF_FUNDS_SUB_EVENT_FREQ = "frequency";
            public static final String SOURCE_OF_FUNDS_SUB_EVENT_OPTION = "option";
            public static final String SOURCE_OF_FUNDS_SUB_EVENT_OTHER = "other";
        }

        /**
         * Two events with no parameter keys defined here.
         */
        public static class SwapPage {
            public static final String SMART_SWAP_ENTERED_AMOUNT_EVENT = "smart_swap_entered_amount";
            public static final String SWAP_COMING_FROM_LOAD_EVENT = "swap_coming_from_load";
        }
    }
}
