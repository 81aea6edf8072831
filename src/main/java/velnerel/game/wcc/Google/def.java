/*
 * Static configuration read by the rest of the program: store type codes, the key handed to the
 * billing helper, parallel tables of in-app item prices and product codes, and ad network
 * identifiers and intervals. Everything is class-level, so values are shared process-wide, and the
 * non-final fields can be reassigned by other code before they are read.
 */
package velnerel.game.wcc.Google;

public class def
{
    static final String strAvailLanguage = "ko";
    static final String strDefaultLanguage = "ko";

    public static final String CID = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    public static final String AID = "";
    public static final String PID = "velnerel.game.wcc.Google";
    
    /**
     * The BT_ codes are distinct integers 1 through 8, each naming one store; TargetMarket holds
     * one of them.
     */
    public static final int BT_TStore=1;
    public static final int BT_OZStore=2;
    public static final int BT_OlleMarket=3;
    public static final int BT_GooglePlay=4;
    public static final int BT_LGSmart = 5;
    public static final int BT_LGSmartN = 6;
    public static final int BT_SamSungApps = 7;
    public static final int BT_Apple = 8;

    static final boolean bDoArmAuthentication = false;
    /**
     * nPriceCashItem, strCodeCashItem and strCodeCashItem4AsiaDigi are parallel arrays where one
     * index names one item, e.g. index 4 pairs price 2000 with code "wcc_adsfree"; all three must
     * keep the same length (five) when items change.
     */
    static final int[] nPriceCashItem = new int[] {   1000,   2000,   3000,   5000,  2000};
    static final String[] strCodeCashItem = new String[] {"wcc_2014_001",  "wcc_2014_002",  "wcc_2014_003",  "wcc_2014_004", "wcc_adsfree"};
    static final String[] strCodeCashItem4AsiaDigi = new String[] {"wcc_asiadigi_001",  "wcc_asiadigi_002",  "wcc_asiadigi_003",  "wcc_asiadigi_004", "wcc_asiadigi_adsfree"};

    /**
     * Non-final, so it can be switched at run time; defaults to BT_GooglePlay, which is 4.
     */
    public static int TargetMarket = BT_GooglePlay;

    public static String TapJoy_AppID = "YOUR_TAPJOY_APP_ID";
    public static String TapJoy_SecretKey = "YOUR_TAPJOY_SECRET_KEY";

    public static String Chartboost_AppID = "YOUR_CHARTBOOST_APP_ID";
    public static String Chartboost_Signature = "YOUR_CHARTBOOST_SIGNATURE";

    public static String MeTaps_AppID = "YOUR_METAPS_APP_ID";

    public static String DirectTap_AppID = "YOUR_DIRECTTAP_APP_ID";

	public static String MeTaps_Coin_CID = "YOUR_METAPS_COIN_CID";
	public static String MeTaps_Coin_AID = "YOUR_METAPS_COIN_AID";
	public static String MeTaps_Coin_KEY = "YOUR_METAPS_COIN_KEY";

    public static int AdmobInterval=5;
    public static String Admob_PublisherID = "YOUR_ADMOB_PUBLISHER_ID";
    public static String Admob_FullScreenUnitID = "YOUR_ADMOB_FULLSCREEN_UNIT_ID";
    public static String Admob_BannerUnitID = "YOUR_ADMOB_BANNER_UNIT_ID";

    public static int VungleInterval=30;
    public static String VungleID = "YOUR_VUNGLE_APP_ID";

    public static String UnityAdsID = "YOUR_UNITY_ADS_ID";

    public static String AdColonyID = "YOUR_ADCOLONY_APP_ID";
    public static String AdColonyZoneID = "YOUR_ADCOLONY_ZONE_ID";

}
