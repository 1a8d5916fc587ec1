/*
 * Collects the fixed values the trading client shares with its service: integer reference codes,
 * strings grouped as web method names, and the keys put into or read from request and response
 * data, plus chart period values. Every member is static and final, so callers read them directly
 * and no state is held here. CHART_PERIOD pairs each period with a service number and a short
 * label. The PERIOD_* ints at the end repeat those same numbers for code that works with plain
 * integers, so the two sets must be changed together.
 */
package com.lanredor.arktrader.model;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

@SuppressWarnings("unused")
public class ServiceConstants {
    /**
     * Reference codes run from 1 to 30 without gaps. Each value must stay unique, because an int
     * code is told apart only by its number, and two names sharing one would be indistinguishable.
     */
    public static final int refCloseOpenPosition = 1;
    public static final int refDealerChangeFuturePrice = 2;
    public static final int refDeleteClosePosition = 3;
    public static final int refDeleteOpenPosition = 4;
    public static final int refLiquidationUpdated = 5;
    public static final int refHistoryUpdated = 6;
    public static final int refLimitSLTPOrdersUpdated = 7;
    public static final int refSummariesUpdated = 8;
    public static final int refParametersUpdated = 9;
    public static final int refPositionsUpdated = 10;
    public static final int refDeletePendingOrder = 11;
    public static final int refUpdateSummaries = 12;
    public static final int refNewAccountHis = 13;
    public static final int refNewLimitSLTPOrder = 14;
    public static final int refNewPosition = 15;
    public static final int refUpdateOpenPosition = 16;
    public static final int refUpdatePositionColumn = 17;
    public static final int refAcceptNewOrder = 18;
    public static final int refAcceptCloseOrder = 19;
    public static final int refPriceChanged = 20;
    public static final int refHedgingNotAllowed = 21;
    public static final int refInvalidPrice = 22;
    public static final int refAcceptLimitOrder = 23;
    public static final int refCancelLimitOrderNoMoney = 24;
    public static final int refCancelLimitOrderCannotHedge = 25;
    public static final int refAcceptSlTPOrder = 26;
    public static final int refCancelSLTPOrder = 27;
    public static final int refNewAccount = 28;
    public static final int refDeleteMail = 29;
    public static final int refNewMail = 30;
    /**
     * This code is 37, not 31, so 31 to 36 are unassigned in this class and a new code placed
     * there clashes with nothing here.
     */
    public static final int refInvalidDeliveryPrice = 37;

    //communication values
    public static final String EXCEPTION_DETAIL = "ExceptionDetail";
    public static final String ISDELIVERY = "IsDelivery";

    // get clients web method constants
    public static final String WEB_METHOD_GETCLIENT = "apigateway/admin/api/v1/currency";
    /**
     * The key strings from here on are compared as exact text, and their casing is mixed
     * (amountUnitId beside UserId), so each must be kept exactly as written for lookups to match.
     */
    public static final String USERID = "UserId";
    public static final String AMOUNTUNITID = "amountUnitId";
    public static final String PRICEOFFSET = "PriceOffset";
    public static final String SPREADOFFSET = "SpreadOffset";
    public static final String STOP_OFFSET = "StopOffset";
    public static final String SPREADTYPE = "SpreadType";
    public static final String PIP_LOCATION = "PipLocation";
    public static final String LIMIT_OFFSET = "LimitOffset";
    public static final String COMMISSION_CALC_TYPE = "CommCalcType";
    public static final String PRICE_CASE = "PriceCase";
    public static final String REF_PRICE_CASE = "RefPriceCase";
    public static final String BUYONLY = "BuyOnly";
    public static final String DEPTDESC = "DeptDesc";
    public static final String JUSTCLOSE = "JustClose";
    public static final String VALIDLOTSLOC = "ValidLotsLocation";
    public static final String MAXQUANTITY = "MaxQuantity";
    public static final String CHILD_CLIENTS = "ChildClients";
    public static final String SPREAD = "Spread";
    public static final String GMTOFFSET = "GMTOffset";
    public static final String FIRSTWHITELABEL = "FirstWhiteLabel";
    public static final String DEPTID = "DeptID";
    public static final String COMMISSION = "Commission";
    public static final String ACCOUNTID = "AccountId";
    public static final String SELECTED_ACCOUNT = "SelectedAccount";
    public static final String MAXAMOUNT_PERDEAL = "MaxAmountPerDeal";
    public static final String MINAMOUNT_PERDEAL = "MinAmountPerDeal";

    // connect broker constants
    public static final String SYMBOL_FACTOR = "SymbolFactor";
    public static final String FACTOR = "Factor";
    public static final String LAST_QUOTE_TIME = "LastQuoteTime";
    public static final String WEB_METHOD_CONNECTBROKER = "ConnectBrokerForMobile";
    /**
     * The key text is abbreviated to SvrGMT while the constant name is spelled out, so search by
     * the string value when tracing payloads.
     */
    public static final String SERVERGMTOFFSET = "SvrGMT";
    public static final String GLOBALS = "Globals";

    // new tick constants
    public static final String WEB_METHOD_GETNEWTICK = "GetNewTick";

    // get new order constants
    public static final String WEB_METHOD_NEWORDER = "NewOrder";

    // login constants
    public static final String WEB_METHOD_LOGIN = "Login";

    // get client constants
    public static final String SESSIONID = "sessionid";
    /**
     * ClientID is PascalCase while the sessionid key just above is all lowercase; each string has
     * to match the exact key the other side uses.
     */
    public static final String CLIENTID = "ClientID";

    // get open positions constants
    public static final String WEB_METHOD_GETOPENPOSITIONS = "GetOpenPositions";

    // close order constants
    public static final String WEB_METHOD_CLOSEORDER = "CloseOrder";

    // close by hedge constants
    public static final String WEB_METHOD_CLOSEBYHEDGE = "CloseByHedge";

    // Logout constants
    public static final String WEB_METHOD_LOGOUT = "Logout";

    // Send mail constants
    public static final String WEB_METHOD_SENDMAIL = "SendMail";

    // Get mails constants
    public static final String WEB_METHOD_GETMAILS = "GetMails";

    // Read mail constants
    public static final String WEB_METHOD_READMAIL = "ReadMail";

    // Delete mail constants
    public static final String WEB_METHOD_DELETEMAIL = "DeleteMail";

    //Update summaries
    public static final String WEB_METHOD_GETACCOUNTSUMM = "GetAccountSumm";

    //Change password
    public static final String WEB_METHOD_CHANGEPASSWORD = "ChangePassword";

    //Get Units
    public static final String WEB_METHOD_GETUNITS = "GetUnits";

    //Get departments
    public static final String WEB_METHOD_GETDEPARTMENTS = "GetDepartments";
    /**
     * The key text is IsBranch, without the Dept prefix the constant name carries.
     */
    public static final String DEPTISBRANCH = "IsBranch";

    //Create demo account
    public static final String WEB_METHOD_CREATEDEMOACCOUNT = "CreateDemoAccount";

    //Get all symbols
    public static final String WEB_METHOD_GETALLSYMBOLS = "GetAllSymbols";

    // get chart scroll data constants
    public static final String WEB_METHOD_GETCHARTSCROLLDATA = "GetChartScrollData";
    public static final String WEB_METHOD_GETCHARTDATA = "GetChartData";
    //Get history
    public static final String WEB_METHOD_GETHISTORY = "GetHistory";

    //Get pending orders with market order
    public static final String WEB_METHOD_GETPENDINGORDERSWITHMO = "GetPendingOrdersWithMO";

    //New limit order
    public static final String WEB_METHOD_NEWLIMITORDER = "NewLimitOrder";

    //Update limit order
    public static final String WEB_METHOD_UPDATELIMITORDER = "UpdateLimitOrder";

    //Cancel limit order
    public static final String WEB_METHOD_CANCELLIMITORDER = "CancelLimitOrder";

    //New manage SLTP
    public static final String WEB_METHOD_NEWMANAGESLTP = "NewManageSLTP";

    //Update manage SLTP
    public static final String WEB_METHOD_UPDATESLTP = "UpdateSLTP";

    //Cancel SLTP
    public static final String WEB_METHOD_CANCELSLTP = "CancelSLTP";

    //Get requoted orders
    public static final String WEB_METHOD_GETREQUOTEDORDERS = "GetRequotedOrders";

    //Client accept order
    public static final String WEB_METHOD_CLIENTACCEPTRDER = "ClientAcceptOrder";

    //Client reject order
    public static final String WEB_METHOD_CLIENTREJECTORDER = "ClientRejectOrder";

    //Get Delivery items
    public static final String WEB_METHOD_GETDELIVERYITEMS = "GetDeliveryItems";

    //Deliver symbol
    public static final String WEB_METHOD_DELIVERSYMBOL = "DeliverSymbol";

    // Get globals
    public static final String WEB_METHOD_GETGLOBALS = "GetGlobals";

    //Send push notification fcm token
    public static final String WEB_METHOD_SENDFCMTOKEN = "SendTokenToDataBase";

    //Get reflection
    public static final String WEB_METHOD_GETREFLECTION = "GetReflection";

    // get market watch new tick
    public static final String WEB_METHOD_GETMWNEWTICK = "GetMWNewTick";

    //bid and ask constants
    public static final String ASK = "Ask";
    public static final String BID = "Bid";
    public static final String HIGH = "High";
    public static final String LOW = "Low";

    // JSON keys
    public static final String ID = "id";
    /**
     * These lowercase camelCase keys, down to spreadFromBid, sit beside PascalCase ones such as
     * Desc and VersionInfo in the same group.
     */
    public static final String NAME = "name";
    public static final String PARENTID = "parentId";
    public static final String DESC = "Desc";
    public static final String D = "d";
    public static final String TYPE = "currencyTypeId";
    public static final String REF_SYMBOL = "referenceCurrencyId";
    public static final String SPREAD_FROM_BID = "spreadFromBid";
    public static final String VERSION_INFO = "VersionInfo";
    public static final String VERSION_INFO_VER = "Ver";
    public static final String VERSION_INFO_REL = "Rel";
    public static final String VERSION_INFO_PATCH = "Patch";

    // Send mail constants
    public static final String SENDERNAME = "SenderName";
    public static final String SUBJECT = "Subject";

    // Get mails constants
    public static final String MAILDATE = "MailDate";
    public static final String MAILSTATUS = "MailStatus";
    public static final String MAILCONTENT = "MailContent";
    public static final String MAILID = "MailID";
    /**
     * expiryDate and description are camelCase although they follow the PascalCase mail keys.
     */
    public static final String EXPIRYDATE = "expiryDate";
    public static final String DESCRIPTION = "description";

    // enums
    public enum CHART_PERIOD {
        /**
         * Service numbers are passed explicitly, 1 to 9, so reordering the constants leaves
         * getValue unchanged but shifts the zero-based ordinal(); getValue is the number that
         * stays fixed.
         */
        ONE_MINUTE(1, "M1"),
        FIVE_MINUTES(2, "M5"),
        FIFTEEN_MINUTES(3, "M15"),
        THIRTY_MINUTES(4, "M30"),
        ONE_HOUR(5, "H1"),
        FOUR_HOURS(6, "H4"),
        DAILY(7, "D1"),
        WEEKLY(8, "W1"),
        MONTHLY(9, "W4");

        /**
         * Both fields are set once in the constructor and read only through getValue and
         * getShortTitle.
         */
        private final int SERVICE_NUMBER;
        private final String SHORT_TITLE;

        CHART_PERIOD(int serviceNumber, String shortTitle) {
            SERVICE_NUMBER = serviceNumber;
            SHORT_TITLE = shortTitle;
        }

        /**
         * Matches the input, ignoring case, against the constant names (toString is not
         * overridden, so it returns the name), not against the short titles. For example "weekly"
         * returns WEEKLY, but "W1" or "M5" match no name and fall through to DAILY. DAILY is never
         * tested directly: it is both the result for "daily" and the default for any unmatched
         * text.
         */
        public static CHART_PERIOD toCharPeriodEnum(String string) {
            try {
                if (string.equalsIgnoreCase(ONE_MINUTE.toString())) {
                    return ONE_MINUTE;
                } else if (string.equalsIgnoreCase(FIVE_MINUTES.toString())) {
                    return FIVE_MINUTES;
                } else if (string.equalsIgnoreCase(FIFTEEN_MINUTES.toString())) {
                    return FIFTEEN_MINUTES;
                } else if (string.equalsIgnoreCase(THIRTY_MINUTES.toString())) {
                    return THIRTY_MINUTES;
                } else if (string.equalsIgnoreCase(ONE_HOUR.toString())) {
                    return ONE_HOUR;
                } else if (string.equalsIgnoreCase(FOUR_HOURS.toString())) {
                    return FOUR_HOURS;
                } else if (string.equalsIgnoreCase(MONTHLY.toString())) {
                    return MONTHLY;
                } else if (string.equalsIgnoreCase(WEEKLY.toString())) {
                    return WEEKLY;
                } else {
                    return DAILY;
                }
            } catch (Exception e) {
                Answers.getInstance().logCustom(new CustomEvent("General Exception")
                        .putCustomAttribute("Exception", "57" + e.toString())
                        .putCustomAttribute("Caller_Name", "ExceptionPlace" + "57"));
                return DAILY;
            }
        }

        /**
         * Returns the constructor's first argument, 1 for ONE_MINUTE up to 9 for MONTHLY, the same
         * numbers as the PERIOD_* ints below.
         */
        public int getValue() {
            return SERVICE_NUMBER;
        }

        /**
         * Returns the constructor's label, for example "H4" for FOUR_HOURS.
         */
        public String getShortTitle() {
            return SHORT_TITLE;
        }
    }


    /**
     * These ints repeat CHART_PERIOD's service numbers; for example, PERIOD_DAILY is 7, like
     * DAILY.getValue(). Changing one side without the other makes them disagree.
     */
    public static final int PERIOD_ONE_MINUTE = 1;
    public static final int PERIOD_FIVE_MINUTES = 2;
    public static final int PERIOD_FIFTEEN_MINUTES = 3;
    public static final int PERIOD_THIRTY_MINUTES = 4;
    public static final int PERIOD_ONE_HOUR = 5;
    public static final int PERIOD_FOUR_HOURS = 6;
    public static final int PERIOD_DAILY = 7;
    public static final int PERIOD_WEEKLY = 8;
    public static final int PERIOD_MONTHLY = 9;
}
