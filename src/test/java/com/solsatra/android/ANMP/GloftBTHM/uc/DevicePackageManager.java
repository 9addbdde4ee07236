/*
 * Robolectric shadow of the platform package manager. queryContentProviders builds its answer from
 * the installed packages, so code that looks up content providers finds the ones the packages
 * declare.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's part: a device's package manager lists the content providers of the installed
 * packages (Robolectric's answers null).
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class DevicePackageManager extends ShadowApplicationPackageManager {
	@Implementation
	protected List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
		List<ProviderInfo> providers = new ArrayList<>();
		// The process name, uid and flags play no part. Each package fetched with GET_PROVIDERS
		// adds its providers, and a package that declares none has a null array, hence the check.
		for (PackageInfo info : getInstalledPackages(PackageManager.GET_PROVIDERS)) {
			if (info.providers != null) {
				providers.addAll(Arrays.asList(info.providers));
			}
		}
		return providers;
	}
}
