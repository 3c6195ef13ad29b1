package com.aldenor.homebase;

import android.content.Context;

import com.aldenor.homebase.storage.HomeBasePrefs;
import com.aldenor.homebase.util.MetaDataReader;

public class IdProvider {

	private static final String DEF_HB_ID = "YOUR_HOME_BASE_ID";
	private static final String DEF_PUB_ID = "YOUR_PUBLISHER_ID";
	
    /**
     * A stored pref value wins. Otherwise the PUBLISHER_ID metadata integer is used, and 0 counts
     * as absent and yields the placeholder string.
     */
    public static String getPublisherId(Context context) {
        String publisherId = HomeBasePrefs.getPublisherId(context);
        if (null == publisherId) {
            int id = MetaDataReader.getMetaDataInt(context, "PUBLISHER_ID");
            if (id != 0)
            	publisherId = String.valueOf(id); 
            else
            	publisherId = DEF_PUB_ID;
        }
        return publisherId;
    }

    /**
     * Same lookup order as getPublisherId, using the HOME_BASE_ID key.
     */
    public static String getHomeBaseId(Context context) {
        String homeBaseId = HomeBasePrefs.getHomeBaseId(context);
        if (null == homeBaseId) {
            int id = MetaDataReader.getMetaDataInt(context, "HOME_BASE_ID");
            if (id != 0)
            	homeBaseId = String.valueOf(id);
            else
            	homeBaseId = DEF_HB_ID;
        }

        return homeBaseId;
    }
}
