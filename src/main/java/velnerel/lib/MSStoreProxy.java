/*
 * Carries one purchase request's type, product id, payload and outcome, and reports results to the
 * Unity object "Script:Game" through UnitySendMessage.
 */
package velnerel.lib;

import com.unity3d.player.UnityPlayer;

public class MSStoreProxy
{
	public int nType;
	public String strPID;
	public int nPrice;
	public String strItemName = "";
	public boolean bSuccess = false;

    public void onItemPurchaseComplete(String strJSON, String strSig)
    {
        // Fields are joined by backspace characters, e.g. json + "\b" + 2 + "\b" + sig.
        UnityPlayer.UnitySendMessage("Script:Game", "GoogleInAppResult", strJSON + "\b" + nType + "\b" + strSig);
    }

    public void onClose(boolean bSuccess)
    {
        if(bSuccess == false)
        {
            UnityPlayer.UnitySendMessage("Script:Game", "dighehsqjfdjTek", "-1");
        }
    }
}
