package com.eldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.eldeno.the_car.HelpActivity;
import com.eldeno.the_car.LogoActivity;
import com.eldeno.the_car.MainActivity;
import com.eldeno.the_car.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1: the start from the launcher; J2: the tabs. */
public class LaunchTest extends AppTest {

	@Test
	public void firstRunShowsGuideThenMain() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		waitFor(logo::isFinishing);
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
		((ViewPager) help.findViewById(R.id.viewPager)).setCurrentItem(2);
		click(help, R.id.btn_start);
		assertEquals(MainActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());

		MainActivity main = startMain();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.center_layout) != null);
		LogoActivity again = Robolectric.buildActivity(LogoActivity.class).setup().get();
		waitFor(again::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
