package com.mivorio.dev649829.app721395;

import android.content.Context;
import android.widget.Toast;

public class Market204798
{
	public void runIntent(Context context)
	{
		String buyPathString = context.getApplicationContext().getResources().getString(R.string.Market204798_sublink);
		
		boolean isAmazon = DeviceUtils.isAmazonDevice();
		if (isAmazon) {
			String amazonBuyPathString = DeviceUtils.toAmazonPath(buyPathString);
			// An empty converted path shows a toast instead of opening anything.
			if (amazonBuyPathString.length() > 0) {
				DeviceUtils.openMarketUri(context, 
						"amzn://apps/" + amazonBuyPathString,
						"http://www.amazon.com/gp/mas/dl/" + amazonBuyPathString);
			}
			else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
		else {
			boolean isSamsung = DeviceUtils.isSamsungDevice();
			if (isSamsung) {
				String samsungBuyPathString = DeviceUtils.toSamsungPath(context, buyPathString);
				// A null or empty converted path opens nothing and shows no message.
				if (samsungBuyPathString != null && !samsungBuyPathString.equals("")) {
					DeviceUtils.openMarketUri(context, samsungBuyPathString, samsungBuyPathString);
				}
			}
			else {
				// "details?" and "developer?" paths get "apps/" appended to the store prefix,
				// "dev?" paths switch to the https apps prefix, and any other path keeps the bare
				// store prefix.
				String httpURLPrefix = "http://play.google.com/store/";
				if (buyPathString.startsWith("details?") || buyPathString.startsWith("developer?"))
					httpURLPrefix += "apps/";
				else if (buyPathString.startsWith("dev?"))
					httpURLPrefix = "https://play.google.com/store/apps/";
				DeviceUtils.openMarketUri(context, "market://" + buyPathString, httpURLPrefix + buyPathString);
			}
		}
	}
}
