// Stand-in for the Umeng social SDK (com.umeng.socialize.controller.UMServiceFactory). Not rebuilt:
// it hands out the local share stand-in, without any network.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
