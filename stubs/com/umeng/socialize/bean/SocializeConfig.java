// Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SocializeConfig): the share settings
// returned by UMSocialService.getConfig(). The stand-in shares through the system chooser, which
// lists the targets itself, so the chosen platforms are accepted and not used.
package com.umeng.socialize.bean;

public class SocializeConfig {

	public void setPlatforms(SHARE_MEDIA... medias) {
	}
}
