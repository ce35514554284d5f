package com.drasara.ys20;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Server addresses and Bluetooth UUIDs. The server's base address is a setting: init reads the JVM
 * system property "ys20.server" when it is set, else the string resource server_address. The URL
 * classes build their fields from that base when they are first used, so init must run before
 * (CurrentApp.onCreate calls it).
 */
public class Constants {

    private static String server;

    public static void init(Context context) {
        String address = System.getProperty("ys20.server");
        if (TextUtils.isEmpty(address)) {
            address = context.getString(R.string.server_address);
        }
        server = address.endsWith("/") ? address : address + "/";
    }

    private static String server() {
        if (server == null) {
            throw new IllegalStateException("Constants.init has not been called");
        }
        return server;
    }

    /**
     * Requests the app posts. The page addresses are format strings the callers fill with
     * String.format.
     */
    public static class UrlPost {
        private static final String BASE = server();

        // 登录、注册
        public static final String URL_KEY_LOGIN = BASE + "user/keylogin";
        public static final String URL_SMS_REQUEST2 = BASE + "sms/logincode";
        public static final String URL_SMS_REGIST = BASE + "sms/login";
        public static final String URL_SMS_CODE = BASE + "sms/code";
        public static final String URL_EMAIL_REGISTORLOGIN = BASE + "email/registorlogin";
        public static final String URL_EMAIL_REQUEST = BASE + "email/forgetcode";
        public static final String URL_EMAIL_CHANGE = BASE + "email/changepassword";
        public static final String URL_EMAIL_REQUESTCODE = BASE + "email/code";
        public static final String URL_THIRDPARTYLOGIN2 = BASE + "user/thirdpartylogin";
        public static final String URL_GUIDE_LOGIN = BASE + "user/guestlogin";

        // 用户
        public static final String URL_USER_BIND = BASE + "user/bind";
        public static final String URL_REMOVE_BIND = BASE + "user/unbind";
        public static final String URL_GETBINDINFORMATION = BASE + "user/bindinfo";
        public static final String URL_CANCEL_ACCOUNT = BASE + "user/cancel";
        public static final String URL_USERINFOR = BASE + "user/info";
        public static final String URL_USERINFOR_ATTACH = BASE + "user/attach";
        public static final String URL_UPLOAD_HEAD = BASE + "user/head";
        public static final String URL_GET_LIVINGINFO = BASE + "user/livinginfo";
        public static final String URL_SAVE_LIVINGINFO = BASE + "user/livinginfo/save";
        public static final String URL_FEEDBACK = BASE + "app/feedback";
        public static final String URL_GETUPDATE = BASE + "app/update";

        // 设备与数据
        public static final String URL_DEV_BIND = BASE + "device/bind";
        public static final String URL_UPLOADDB_MONITOR = BASE + "data/monitor";
        public static final String URL_UPLOADDB_MINUTE = BASE + "data/minute";
        public static final String URL_UPLOADDB_SNORE = BASE + "data/snore";
        public static final String URL_UPLOADDB_BREATHE = BASE + "data/breathe";
        public static final String URL_COMPRESSFILE = BASE + "file/syncdata";
        public static final String URL_UPLOAD_LOG = BASE + "file/log";
        public static final String URL_UPLOADPDF = BASE + "file/pdf";

        // 网页: %d is the app language (AppUtil.getLanguage2); the pages taking a type get (short) 1
        public static final String URL_HELPE = BASE + "page/help?language=%d";
        public static final String URL_PERSONALHELP = BASE + "page/agreement?language=%d";
        public static final String URL_APP_PACT = BASE + "page/privacy?language=%d";
        public static final String URL_VERSIONINFOR = BASE + "page/version?type=%d&language=%d&version=%s";
        public static final String APP_Description = BASE + "page/description?type=%d&language=%d";
        public static final String Buys_YS20 = BASE + "page/buy?language=%d";
    }

    public static class UrlGet {
        private static final String BASE = server();

        // The device page's help, filled with (short) 1 and the app language.
        public static final String PersonalHelp = BASE + "page/devicehelp?type=%d&language=%d";
    }

    /**
     * URLs that are sent without a login key (NetRequest lets them through when no one is logged
     * in).
     */
    public static class IgnoreKey {
        public static final String URL_KEY_LOGIN = UrlPost.URL_KEY_LOGIN;
        public static final String URL_SMS_REQUEST2 = UrlPost.URL_SMS_REQUEST2;
        public static final String URL_SMS_REGIST = UrlPost.URL_SMS_REGIST;
        public static final String URL_SMS_CODE = UrlPost.URL_SMS_CODE;
        public static final String URL_EMAIL_REGISTORLOGIN = UrlPost.URL_EMAIL_REGISTORLOGIN;
        public static final String URL_EMAIL_REQUEST = UrlPost.URL_EMAIL_REQUEST;
        public static final String URL_EMAIL_CHANGE = UrlPost.URL_EMAIL_CHANGE;
        public static final String URL_EMAIL_REQUESTCODE = UrlPost.URL_EMAIL_REQUESTCODE;
        public static final String URL_THIRDPARTYLOGIN2 = UrlPost.URL_THIRDPARTYLOGIN2;
        // a new WeChat, QQ or Facebook user binds a phone or e-mail before it has a key
        public static final String URL_USER_BIND = UrlPost.URL_USER_BIND;
        public static final String URL_GUIDE_LOGIN = UrlPost.URL_GUIDE_LOGIN;
        public static final String URL_GETUPDATE = UrlPost.URL_GETUPDATE;
        public static final String URL_HELPE = UrlPost.URL_HELPE;
        public static final String URL_PERSONALHELP = UrlPost.URL_PERSONALHELP;
        public static final String URL_APP_PACT = UrlPost.URL_APP_PACT;
        public static final String URL_VERSIONINFOR = UrlPost.URL_VERSIONINFOR;
        public static final String APP_Description = UrlPost.APP_Description;
        public static final String Buys_YS20 = UrlPost.Buys_YS20;
        public static final String PersonalHelp = UrlGet.PersonalHelp;
    }

    /**
     * URLs whose requests carry the "drasara" header: the encoded "phone" parameter of the SMS
     * requests.
     */
    public static class AddDec {
        public static final String URL_SMS_REQUEST2 = UrlPost.URL_SMS_REQUEST2;
        public static final String URL_SMS_REGIST = UrlPost.URL_SMS_REGIST;
        public static final String URL_SMS_CODE = UrlPost.URL_SMS_CODE;
    }

    /**
     * Nordic UART service of the monitors, the Nordic DFU service a device in update mode
     * advertises, and the client characteristic configuration descriptor.
     */
    public static class Uuid {
        public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
        public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
        public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
        public static final UUID DFU_RX_SERVICE_UUID = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
        public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    }
}
