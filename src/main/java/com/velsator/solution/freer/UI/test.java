/*
 * Shows a scrolling list of cities fetched from the server. onCreate logs encoded forms of fixed
 * strings, sets up a vertical RecyclerView and the shared arrayList, and only then starts
 * LoadCityTask. The task downloads the response body off the UI thread, then parses it on the UI
 * thread and fills arrayList before attaching the adapter. A failed request returns null, and the
 * list stays empty.
 */
package com.velsator.solution.freer.UI;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;

import com.velsator.solution.freer.Addapters.CitiesListAddapter;
import com.velsator.solution.freer.Constants.Constant;
import com.velsator.solution.freer.Models.CitiesListModel;
import com.velsator.solution.freer.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class test extends AppCompatActivity {
 RecyclerView rv_city_list;
    CitiesListAddapter citiesListAddapter;
    /**
     * Filled only by onPostExecute; it is created in onCreate before the task starts, so it is
     * never null when results arrive.
     */
    List<CitiesListModel> arrayList;
    /**
     * Supplies the API base URL read in doInBackground.
     */
    Constant constant;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        constant=new Constant();

        try {
            // Base64.DEFAULT wraps lines, so the logged output ends with a newline.
            String encodedEmail = Base64.encodeToString("user@mail.example".getBytes(), Base64.DEFAULT);
            Log.i("Data", encodedEmail);
            // Logs "key:value,key:value" with each part URL-encoded; UTF-8 is a required charset,
            // so the catch below does not run in practice.
            Log.i("MYData", URLEncoder.encode("email", "UTF-8") + ":" + URLEncoder.encode("user@mail.example", "UTF-8")+ "," + URLEncoder.encode("password", "UTF-8") + ":" + URLEncoder.encode("PASSWORD_PLACEHOLDER", "UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
           e.printStackTrace();
        }
        rv_city_list = (RecyclerView) findViewById(R.id.rv_city_list);
        // Tells RecyclerView that item changes won't change its own size, which lets it skip a
        // full relayout.
        rv_city_list.setHasFixedSize(true);
        rv_city_list.setLayoutManager(new LinearLayoutManager(this));
        arrayList = new ArrayList<>();
        // Called last so the layout manager and arrayList exist before the task can deliver
        // results.
        LoadCityList();
    }

    private void LoadCityList() {
        new LoadCityTask().execute();

    }

    /**
     * Parameters and progress are unused; the String result is the raw response body, or null on
     * failure.
     */
    public class LoadCityTask extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute () {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground (String... strings) {

            HttpURLConnection httpURLConnection = null;
            try {
                // The path is appended directly, so the base URL must end with a slash.
                URL url = new URL(constant.getApiUrl()+ "Welcome/getCities/");
                Log.i("UrlCheck", url.toString());
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoOutput(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                InputStream inputStream=httpURLConnection.getInputStream();
                // Decodes with ISO-8859-1, which maps each byte to exactly one char.
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line;
                String result = "";
                // readLine drops line terminators, so lines are joined with no separator; the JSON
                // below does not need them.
                while ((line = in.readLine()) != null) {
                    result += line;
                }
                in.close();
                inputStream.close();
                httpURLConnection.disconnect();
                Log.i("ResultCheck", result);
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on both the return path and the exception path, so the connection is
                // released even when getInputStream throws, as it does for error responses.
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }
            return null;

        }

        @Override
        protected void onPostExecute (String s) {
            super.onPostExecute(s);
            // Runs on the UI thread, so views can be touched here; a null body from a failed
            // request is skipped.
            if(s!=null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.i("jsonObject", jsonObject.toString());
                    // A missing or non-array "cities" key throws JSONException, which the catch
                    // below handles.
                    JSONArray jsonArray=jsonObject.getJSONArray("cities");
                    Log.i("jsonArray",jsonArray.toString());
                    if(jsonArray!=null && jsonArray.length()!=0)
                    {
                        for (int i = 0; i <jsonArray.length() ; i++) {
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            // getString converts numbers to text. For example,
                            // {"cities":[{"id":3,"c_name":"X"}]} yields one model ("X","3"). An
                            // exception partway through keeps the earlier items in arrayList but
                            // sets no adapter.
                            String cityname=jsonObject1.getString("c_name");
                            String cityid =jsonObject1.getString("id");
                            Log.i("cityname",cityname);
                            CitiesListModel citiesListModel=new CitiesListModel(cityname,cityid);
                            arrayList.add(citiesListModel);
                        }

                        citiesListAddapter= new CitiesListAddapter(test.this,arrayList);
                        rv_city_list.setAdapter(citiesListAddapter);
                        citiesListAddapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // An empty array only logs, and the RecyclerView keeps no adapter.
                        Log.i("Chala"  ,"chal para");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
