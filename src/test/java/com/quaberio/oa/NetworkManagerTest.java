/*
 * Robolectric tests of NetworkManager against the shadowed system services. Its connectivity
 * checks follow the NetworkInfo set on the ConnectivityManager shadow. Its toggles switch Wi-Fi
 * off and turn airplane mode on, and the airplane toggle also sends the airplane-mode broadcast
 * with its state extra.
 */
package com.quaberio.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.quaberio.oa.util.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
	/**
	 * Fields of each test instance, so every test works on that run's application and its
	 * connectivity shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

	@Test
	public void checksFollowTheNetworks() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The mobile network is available but disconnected, so isMobileConnected must be false
		// even while Wi-Fi is up.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		assertTrue(NetworkManager.isNetworkConnected(app));
		assertTrue(new NetworkManager().isWifiConnected(app));
		assertFalse(NetworkManager.isMobileConnected(app));

		// The per-type Wi-Fi info stays connected, so a false here shows that isNetworkConnected
		// goes by the active network alone.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(NetworkManager.isNetworkConnected(app));
	}

	@Test
	public void togglesSwitchWifiAndAirplaneMode() {
		NetworkManager manager = new NetworkManager();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// toggleWiFi reports true, and the WifiManager then shows Wi-Fi disabled.
		assertTrue(manager.toggleWiFi(app, false));
		assertFalse(wifi.isWifiEnabled());

		// Airplane mode starts off in the Robolectric settings.
		assertFalse(manager.isAirplaneModeOn(app));
		manager.toggleAirplaneMode(app, true);
		assertTrue(manager.isAirplaneModeOn(app));
		// Index 0 holds because this test sends no other broadcast before the toggle.
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, sent.getAction());
		assertTrue(sent.getBooleanExtra("state", false));
	}
}
