package com.tormerio.a.download;

import com.tormerio.core.util.Log2;
import com.tormerio.core.util.PlistParser;
import com.tormerio.core.util.PlistReader;
import com.tormerio.a.net.HttpConnection;

import java.io.File;
import java.util.Map;

/**
 * Downloads the plist into a temporary file, parses it, swaps it in for the stored file and
 * refreshes the manager's data, reporting through the callback.
 */
class PlistFetchTask implements Runnable {

    final PlistManager manager;
    final FetchCallback callback;

    PlistFetchTask(PlistManager manager, FetchCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean changed = false;
        try {

            // create local working path

            if (manager.context.getFilesDir() == null) {
                // notify fetch() caller with failure
                callback.onFetched(false);
                return;
            }

            String workingPath = manager.context.getFilesDir().getPath();
            File file = new File(workingPath);
            if (!file.exists()) {
                file.mkdir();
            }

            // open the temporary plist file name
            String filePlistTemp = "temp." + manager.plistFileName;
            // Downloading under a "temp." name keeps the previous plist file intact until the new
            // one has parsed and holds "Data".
            File fileTemp = new File(workingPath, filePlistTemp);

            // open connection to download file
            HttpConnection con = new HttpConnection(manager.url);

            //set timeout
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(30 * 1000);

            // set target file
            con.setDownloadFile(fileTemp);

            // start run
            con.runSync();

            // runSync runs the request on this thread, so the result is final here.
            if (!con.isSuccess()) {
                // notify fetch() caller with failure
                callback.onFetched(false);
                return;
            }

            // parse the downloaded plist file
            Map dict = PlistReader.read(fileTemp);

            PlistManager.preprocess(dict);

            // This runs before the "Data" check, so it applies even when the fetch then reports
            // failure.
            manager.applyPlist(dict);

            // get the "Data" dictionary

            Map mapData = PlistParser.getMap(dict, "Data");
            if (mapData == null) {
                Log2.error("fetch(), parser stream failed");
                // notify fetch() caller with failure
                callback.onFetched(false);
                return;
            }

            // rename file name from temporary to real
            File plistFile = new File(workingPath, manager.plistFileName);
            // Removing the target first matters because File.renameTo can fail when the
            // destination exists.
            if (plistFile.exists()) {
                plistFile.delete();
            }

            if (!fileTemp.renameTo(plistFile)) {
                Log2.error("fetch(), rename temp to plist file name failed");
                // notify fetch() caller with failure
                callback.onFetched(false);
                return;
            }

            // set data to plist object in memory
            synchronized (PlistFetchTask.this) {
                // Only differing data (by Map.equals) rebuilds config, so an identical download
                // reports false, the same as a failure.
                if (manager.dataMap == null || !manager.dataMap.equals(mapData)) {
                    manager.dataMap = mapData;
                    manager.config = PlistManager.buildConfig(manager.context, mapData);

                    // data is changed
                    changed = true;
                }
            }

            // notify fetch() caller whether the data changed
            callback.onFetched(changed);

        } finally {
            // Runs on every exit, including early returns and exceptions, so another fetch can be
            // started.
            manager.fetchTask = null;
        }
    }
}
