package com.naver.linewebtoon.common.gak;

import android.content.Context;

import com.naver.linewebtoon.common.debug.log.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores one file per name under files/gak_repo, holding one JSON object per line. The dispatcher
 * thread appends and loads while the upload's answer rewrites on the main thread, so each file
 * access holds the repository's lock.
 */
public class LocalRepository {
    private String repoPath;

    // Gets a local path for creating a file to save data.
    public LocalRepository(Context context) {
        File filesDir = context.getFilesDir();
        File repoFile = new File(filesDir, "gak_repo");
        try {
            if (!repoFile.exists()) {
                repoFile.mkdirs();
            }
            // Set even if mkdirs() fails; later file access then fails at that point.
            repoPath = repoFile.getAbsolutePath();

            Logger.debug("LocalRepository : %s", repoPath);
        } catch (Exception e) {
            Logger.error(e, "error on Repository");
        }
    }

    // Saves the data corresponding to the filename in the file.
    public synchronized void appendData(String filename, String data) throws IOException {
        File file = getFile(filename);
        if (file != null) {
            Logger.debug("Gak : add data to %s", file.getName());

            BufferedWriter bufferedWriter = null;

            try {
                bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                // One record per line, the format loadEvents parses.
                bufferedWriter.write(data);
                bufferedWriter.newLine();
                bufferedWriter.flush();

            } finally {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            }
        }
    }

    // Loads the log data corresponding to the filename.
    public synchronized List<JSONObject> loadEvents(String filename) {
        Logger.debug("Gak : loadEventData");

        // Never null; it is empty when the file is empty or cannot be read.
        List<JSONObject> logEvents = new ArrayList<JSONObject>();

        BufferedReader br = null;

        try {
            File dataFile = getFile(filename);
            // Open the file
            FileInputStream fstream = new FileInputStream(dataFile);
            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            br = new BufferedReader(new InputStreamReader(in));

            String strLine;

            // Read File Line By Line
            while ((strLine = br.readLine()) != null) {
                try {
                    // A line that is not valid JSON is skipped without logging, so one bad line
                    // does not drop the rest.
                    JSONObject logEvent = new JSONObject(strLine);
                    logEvents.add(logEvent);

                } catch (JSONException e) {
                }
            }

        } catch (IOException e) {
            Logger.error(e);
        } catch (Exception e) {
            // Any other failure returns the events read up to that point.
            Logger.error(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger.warn(e);
                }
            }
        }

        return logEvents;
    }

    private File getFile(String filename) throws IOException {
        // Exact, case-sensitive name match; listFiles returns null if the directory is missing.
        File[] files = new File(repoPath).listFiles(new FileNameFilter(this, filename));
        if (files != null && files.length > 0) {
            return files[0];
        } else {
            File newFile = new File(repoPath, filename);
            // An empty file is created when none exists, so readers and writers always get a file.
            newFile.createNewFile();
            return newFile;
        }
    }

    // Clears the uploaded events from the file corresponding to the filename; events stored
    // since they were loaded stay for the next upload.
    public synchronized void clearData(String filename, List<JSONObject> uploadedEvents) {
        Logger.debug("Gak : clearData");

        List<String> uploaded = new ArrayList<String>();
        for (JSONObject logEvent : uploadedEvents) {
            uploaded.add(logEvent.toString());
        }
        List<JSONObject> logEvents = loadEvents(filename);

        File dataFile = null;
        try {
            dataFile = getFile(filename);
        } catch (IOException e) {
            Logger.error(e);
        }

        PrintWriter writer = null;

        try {
            // Opening a PrintWriter on the file truncates it to zero length; the file itself is
            // kept. Each uploaded event is left out once, the others are written back.
            writer = new PrintWriter(dataFile);
            for (JSONObject logEvent : logEvents) {
                if (!uploaded.remove(logEvent.toString())) {
                    writer.println(logEvent.toString());
                }
            }
            writer.flush();
        } catch (FileNotFoundException e) {
            Logger.error(e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    // Rewrites the file without the events older than two days.
    public synchronized void pruneOldEvents(String filename) {
        List<JSONObject> logEvents = loadEvents(filename);
        long currentTime = System.currentTimeMillis();
        List<JSONObject> newDataSet = new ArrayList<JSONObject>();
        for (JSONObject logEvent : logEvents) {
            // A missing or non-numeric timestamp reads as 0, so that event is always dropped.
            long timestamp = logEvent.optLong("timestamp");
            // 172800000 ms = 48 × 3600000; events exactly 48 hours old are dropped too.
            if (timestamp + 172800000 > currentTime) {
                newDataSet.add(logEvent);
            }
        }

        // The file is rewritten only when at least one event was dropped.
        if (logEvents.size() != newDataSet.size()) {
            Logger.debug("old dataSet %d, new dataSet %d", logEvents.size(), newDataSet.size());

            BufferedWriter bufferedWriter = null;

            try {
                File file = getFile(filename);
                if (file == null) {
                    return;
                }

                // append=false replaces the whole file with the kept events.
                bufferedWriter = new BufferedWriter(new FileWriter(file, false));
                for (JSONObject logEvent : newDataSet) {
                    bufferedWriter.write(logEvent.toString());
                    bufferedWriter.newLine();
                }
                bufferedWriter.flush();

            } catch (IOException e) {
                Logger.error(e);
            } finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        Logger.warn(e);
                    }
                }
            }
        }
    }
}
