/*
 * Shows the prize results of one stored draw as a sectioned list. onCreate builds the views and a
 * progress dialog, then reads a saved index. It parses a local list of draws and takes the draw at
 * that index to name a second local file, which holds that draw's results. It parses that file,
 * and each prize category that has numbers becomes a header row followed by one row of its sorted
 * numbers. Both parse results are used as soon as the calls return, and the dialog shown at the
 * start is dismissed once the adapter is set.
 */
package com.pelvavan.pelvavan.loterianacional;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavan.pelvavan.MainApplication;
import com.pelvavan.pelvavan.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class ListaPremiosActivity extends ListActivity {
	private TextView fechaLetra;
	private ProgressDialog		   pDialog;
    private List<SorteoNacional> sorteo;
    private List<SorteosNacional> sorteos;
    /**
     * Each element is a two-entry list: index 0 holds the category label and index 1 the joined
     * numbers, as built by arrayToString and read back in that order by refreshData.
     */
    private ArrayList<ArrayList> listaPremios = new ArrayList<ArrayList>();
    private MyCustomAdapter mAdapter;
    private int ultSorteo;
    
    private AdView adView;	
    
    /**
     * Caches the row's TextView in the view's tag so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView textView;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_premios);
		
		// Must run before pDialog.show(), because setupUI is where pDialog is created; in the
		// other order show would be called on null.
		setupUI();
		
        pDialog.show();
		
		SharedPreferences misPreferencias = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
		// Index into sorteos that picks which draw to show; it defaults to 0, the first parsed
		// draw, and a value at or beyond the list size makes sorteos.get throw
		// IndexOutOfBoundsException.
		ultSorteo=misPreferencias.getInt("ultSorteo", 0);
		
        // Starts the chain: this method loads the draw list, then calls CargarXmlSorteoUnico,
        // which loads the chosen draw's results and calls refreshData to fill the list.
        CargarXmlSorteos("file://"+getFilesDir().getAbsoluteFile() + "/" + "ultimossorteos.xml");
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Runs on every resume, so both createTracker calls, for indexes 1 and 0, repeat each time
    	// the screen comes back to the foreground.
    	MainApplication analytics = ((MainApplication) getApplication());
        analytics.createTracker(1, "Lista premios LN", "", "", "");
        analytics.createTracker(0, "Lista premios LN", "", "", "");
    }
	
	private void setupUI() {

		fechaLetra=(TextView) findViewById(R.id.fechaLetra);
		// Left empty until refreshData writes the draw's date text.
		fechaLetra.setText("");
		
		//Publicidad
		adView = (AdView) this.findViewById(R.id.adView);
	    // Create an ad request. Check logcat output for the hashed device ID to
	    // get test ads on a physical device.
	    AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
	        .build();
	    // Start loading the ad in the background.
	    adView.loadAd(adRequest);
	    
	  //Instancia el cuadro de dialogo con el texto procesando
        pDialog = new ProgressDialog(this);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Obteniendo datos del servidor...");
        // Lets the back key dismiss the spinner before loading ends.
        pDialog.setCancelable(true);
        pDialog.setMax(100);
        pDialog.setProgress(0);		
	}
	
    private void refreshData() {
    	// Reads only the first parsed entry; an empty sorteo list throws here.
    	fechaLetra.setText(sorteo.get(0).getFechaLetra());
    	
    	// A new adapter is built on each call, so rows are never appended to an earlier adapter.
    	mAdapter=new MyCustomAdapter();
    	
		// Example: two non-empty categories give the rows label1, numbers1, label2, numbers2, with
		// separators at positions 0 and 2.
		for (int i = 0; i < listaPremios.size(); i++) {
			mAdapter.addSeparatorItem(listaPremios.get(i).get(0).toString());
			mAdapter.addItem(listaPremios.get(i).get(1).toString());
		}
 
        setListAdapter(mAdapter);
        pDialog.dismiss();
    }
	
    /**
     * Adds one category to listaPremios only when arr has numbers, so empty categories get no
     * header. Sorting uses natural String order and changes arr itself, which is the list held by
     * the SorteoNacional; the zero-padded five-digit prize numbers therefore sort numerically.
     * Example: ["45021","00712"] becomes "00712    45021    ", with each number followed by four
     * spaces.
     */
    private void arrayToString(ArrayList<String> arr, String premioTxt) {
    	if(arr.size()>0) {
	    	ArrayList<String> temp = new ArrayList<String>();
	    	temp.add(premioTxt);
	    	
	    	String cadena="";
	    	
	    	Collections.sort(arr);
	    	
	    	for (String str : arr)
      		  cadena = cadena + str + "    ";
	    	
	    	temp.add(cadena);
	    	listaPremios.add(temp);
    	}
	}
    
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
	
	private void CargarXmlSorteos(String url) {
		XMLParserSax saxparser = new XMLParserSax(url); 
		// Obtenemos el Modelo SAX a traves del XMLParserSax 
                   
        sorteos = saxparser.parse();
        
        // The results file name is built from the id of the draw at index ultSorteo and is read
        // from the app's files directory.
        CargarXmlSorteoUnico("file://"+getFilesDir().getAbsoluteFile() + "/" + "premios"+sorteos.get(ultSorteo).getIdSorteo()+".xml");
    }
	
    private void CargarXmlSorteoUnico(String url) {
		
		XMLParserSorteo saxparser = new XMLParserSorteo(url); 
		// Obtenemos el Modelo SAX a traves del XMLParserSorteo 
                   
        sorteo = saxparser.parse();
        
        // Only the first parsed draw is used, and the order of these calls sets the order of the
        // sections on screen.
        arrayToString(sorteo.get(0).getPrimero(), "Primer Premio");
		arrayToString(sorteo.get(0).getSegundo(), "Segundo Premio");
		arrayToString(sorteo.get(0).getTercero(), "Tercer Premio");
		arrayToString(sorteo.get(0).getCuarto(), "Cuarto Premio");
		arrayToString(sorteo.get(0).getQuinto(), "Quinto Premio");
		arrayToString(sorteo.get(0).getTerminaciones4(), "Cuatro últimas cifras");
		arrayToString(sorteo.get(0).getTerminaciones3(), "Tres últimas cifras");
		arrayToString(sorteo.get(0).getTerminaciones2(), "Dos últimas cifras");
		// reintegrosConGordo holds the last digit of each first prize followed by the reintegro
		// values, in the order SorteoNacional received them.
		arrayToString(sorteo.get(0).getReintegrosConGordo(), "Reintegro");
		
        refreshData();
    }
    
    /**
     * List adapter with two row kinds: mData holds every row's text in display order and
     * mSeparatorsSet holds the positions of the header rows.
     */
    private class MyCustomAdapter extends BaseAdapter {
        
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

        private ArrayList<String> mData = new ArrayList<String>();
        private LayoutInflater mInflater;

        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

        public MyCustomAdapter() {
            mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addItem(final String item) {
            mData.add(item);
            notifyDataSetChanged();
        }

        /**
         * Records the index of the row just added (size - 1) as a header, so a header has to be
         * added right before the item row it labels.
         */
        public void addSeparatorItem(final String item) {
            mData.add(item);
            // save separator position
            mSeparatorsSet.add(mData.size() - 1);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            // Returns 2 so the ListView keeps separate recycled views per type and passes getView
            // a convertView of the matching layout; the else branch relies on that when it reuses
            // the tag.
            return TYPE_MAX_COUNT;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public String getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            int type = getItemViewType(position);
            System.out.println("getView " + position + " " + convertView + " type = " + type);
            if (convertView == null) {
                holder = new ViewHolder();
                switch (type) {
                    case TYPE_ITEM:
                        convertView = mInflater.inflate(R.layout.listitem, null);
                        holder.textView = (TextView)convertView.findViewById(R.id.text);
                        break;
                    case TYPE_SEPARATOR:
                        convertView = mInflater.inflate(R.layout.listheader, null);
                        holder.textView = (TextView)convertView.findViewById(R.id.textSeparator);
                        break;
                }
                // Storing the holder on the view lets the else branch fetch it when the ListView
                // recycles this row.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.textView.setText(mData.get(position));
            return convertView;
        }

    }
	
}
