/*
 * Looks up oil cities matching the location text box off the UI thread and posts the JSON to
 * locationHandler as message type 4. It keeps both the query and the result on the fragment.
 */
package com.eldeno.fragment;

import android.os.Message;

class SearchThread extends Thread {
    final IndexFragment fragment;

    SearchThread(final IndexFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public void run() {
        super.run();
        fragment.searchText = fragment.locationText.getText().toString();
        fragment.cachedJson = fragment.oilCityService.fetchOilCities(fragment.searchText);
        Message message = new Message();
        message.obj = fragment.cachedJson;
        message.what = 4;
        fragment.locationHandler.sendMessage(message);
    }
}
