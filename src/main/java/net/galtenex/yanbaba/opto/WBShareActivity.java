/*
 * An empty subclass of the Umeng WBShareCallBackActivity, so all of its behaviour comes from that
 * library class.
 */
package net.galtenex.yanbaba.opto;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
	

}
