/*
 * Balance lookup screen: the user types a card number into an autocomplete fed by cards saved
 * under tarjetas, and SearchClickListener checks it with validateCardNumber() before calling
 * fetchMovimientos(). That request goes out with MovimientosCallback, which reads and updates
 * cards, cardStorage and cardInput on this fragment. c() loads the saved cards before a() builds
 * the adapter, so the adapter gets the stored list only if c() ran first; l() hides i() and closes
 * the soft keyboard.
 */
package com.mivodex.tandilurbano.maps;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.g;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.utils.MapHelper;
import com.mivodex.tandilurbano.utils.Preferences;
import com.mivodex.tandilurbano.utils.TypefaceSpan;

import java.util.ArrayList;
import java.util.Map;

public class SaldoFragment extends BaseFragment implements SectionProvider {

	/**
	 * Bound to the inflated view in a(), unlike the other screens, which bind theirs to b().
	 */
	private AQuery query;
	/**
	 * Spinner dialog that cannot be cancelled by back or outside touches; fetchMovimientos() hands
	 * it to the request so AQuery can show it while loading.
	 */
	private ProgressDialog progress;

    AutoCompleteTextView cardInput;

    private Button consultButton;

    public Preferences cardStorage;

    public ArrayList<String> cards;

    /**
     * Copy of the text sent in the last request, used to build its session headers.
     */
    private String cardNumber;

    public SaldoFragment() {}

    public SaldoFragment(final int sectionId) {
        this.sectionId = sectionId;
    }

    final boolean validateCardNumber() {
        boolean valid = true;
        // Only the length is checked: 6 characters, for example, show the invalid-number toast and
        // return false, while 7 or more pass whatever they contain.
        if (cardInput.getText().length() < 7) {
            valid = false;
            Toast.makeText(b(), R.string.nro_tarjeta_invalido, Toast.LENGTH_LONG).show();
        }
        return valid;
    }

    @Override
    public String getTitle() {
        return "Saldo";
    }

    public void fetchMovimientos() {

        AjaxCallback<String> cb = new MovimientosCallback(this);
        // The typed text is URI-encoded before replacing {nro_tarjeta}, so 12 34 becomes 12%2034
        // in the path.
        String url = "https://www.gpssumo.com/movimientos/get_movimientos/{nro_tarjeta}/3".replace("{nro_tarjeta}", Uri.encode(cardInput.getText().toString()));
        progress.setMessage(b(R.string.cargando_saldo));
        // The timeout is 30000 ms, that is 30 seconds.
        cb.url(url).type(String.class).progress(progress).timeout(30000);
        cardNumber = cardInput.getText().toString();
        for (Map.Entry<String, String> header : MapHelper.sessionHeaders(cardNumber).entrySet()) cb.header(header.getKey(), header.getValue());
        // Without a network the request is never sent and only the no-connection toast appears.
        if (MapHelper.isNetworkAvailable(b()))
            query.ajax(cb);
        else
            Toast.makeText(b(), R.string.no_conexion, Toast.LENGTH_LONG).show();

    }

    public void updateToolbar() {
        b().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        ((g) b()).g().b(ActionBar.NAVIGATION_MODE_STANDARD);
        subtitle = new SpannableString(a(R.string.subtitulo_saldo));
        subtitle.setSpan(new TypefaceSpan(b(), "RobotoCondensed-Regular.ttf"), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((g) b()).g().b(subtitle);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fragment Views
        View view = inflater.inflate(R.layout.saldo, container, false);
        query = new AQuery(view);
        progress = new ProgressDialog(b());
        progress.setIndeterminate(true);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER); //cualquier estilo sin barra
        progress.setCancelable(false); // sin cancel
        progress.setCanceledOnTouchOutside(false);

        cardInput = (AutoCompleteTextView) view.findViewById(R.id.autoc_numtarjeta);
        // With threshold 1, suggestions appear after the first typed character; the empty case is
        // handled by the click and focus listeners.
        cardInput.setThreshold(1);
        cardInput.setOnEditorActionListener(new EditorDoneListener(this));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(b(),R.layout.simple_list_item_1_custom, cards);
        cardInput.setAdapter(adapter);
        cardInput.setOnClickListener(new DropdownClickListener(this));
        cardInput.setOnFocusChangeListener(new DropdownFocusListener(this));
        consultButton = (Button) view.findViewById(R.id.boton_consulta);
        consultButton.setOnClickListener(new SearchClickListener(this));

        return view;
    }

    @Override
    public void a(final Menu menu, final MenuInflater inflater) {
        super.a(menu, inflater);

        menu.clear();
    }

    @Override
    public void c(final Bundle savedInstanceState) {
        super.c(savedInstanceState);

        b(false);
        c(true);

        cardStorage = new Preferences(b());
        cards = cardStorage.getStringList("tarjetas");

    }

    @Override
    public void k() {
        super.k();
        updateToolbar();
        i().setVisibility(View.VISIBLE);
    }

    @Override
    public void l() {
        super.l();
        i().setVisibility(View.GONE);
        ((InputMethodManager) b().getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(i().getWindowToken(), 0);
    }

    @Override
    public int getSectionId() {
        return sectionId;
    }
}
