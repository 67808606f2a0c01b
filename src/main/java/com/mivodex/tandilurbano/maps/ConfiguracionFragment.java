/*
 * Settings screen that passes R.xml.configuracion to c() and then casts the results of a() for
 * three keys to ListPreference, writing a default into any that has no value. The limpiar_tarjetas
 * entry is wired to ClearCardsClickListener, which reaches cardStorage through this fragment. c()
 * creates cardStorage before any such click can happen; k() refreshes the toolbar and shows i(),
 * and l() hides it.
 */
package com.mivodex.tandilurbano.maps;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v7.app.g;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.a.a.a.a_2;
import com.mivodex.tandilurbano.R;
import com.mivodex.tandilurbano.utils.Preferences;
import com.mivodex.tandilurbano.utils.TypefaceSpan;

public class ConfiguracionFragment extends a_2 implements SectionProvider {

    /**
     * Kept here rather than inherited, since this class does not extend BaseFragment.
     */
    private SpannableString subtitle;

    /**
     * Package-private so ClearCardsConfirmListener can remove the saved cards through it.
     */
    Preferences cardStorage;

    private int sectionId;

    public ConfiguracionFragment() {}

    public ConfiguracionFragment(int sectionId) {
        this.sectionId = sectionId;
    }

    public void updateToolbar() {
        b().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        ((g) b()).g().b(ActionBar.NAVIGATION_MODE_STANDARD);
        subtitle = new SpannableString(a(R.string.subtitulo_configuracion));
        subtitle.setSpan(new TypefaceSpan(b(), "RobotoCondensed-Regular.ttf"), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((g) b()).g().b(subtitle);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.a(inflater, container, savedInstanceState);
        view.setBackgroundColor(c().getColor(R.color.marron));

        c(R.xml.configuracion);

        // A null value means nothing was stored yet; each default below is written only in that
        // case, so an existing choice survives. On a first open, for example, theme_iconos becomes
        // _pano and default_screen becomes 0.
        ListPreference theme_iconos = (ListPreference) a("theme_iconos");
        if (theme_iconos.getValue() == null)
            theme_iconos.setValue("_pano");

        ListPreference theme_mapa = (ListPreference) a("theme_mapa");
        if (theme_mapa.getValue() == null)
            theme_mapa.setValue("humanidad");

        ListPreference default_screen = (ListPreference) a("default_screen");
        if (default_screen.getValue() == null)
            default_screen.setValue("0");

        Preference clearCards = a("limpiar_tarjetas");
        clearCards.setOnPreferenceClickListener(new ClearCardsClickListener(this));
        return view;
    }

    @Override
    public void a(final Menu menu, final MenuInflater inflater) {
        super.a(menu, inflater);

        // Removes all menu items after the superclass call.
        menu.clear();
    }

    @Override
    public void c(final Bundle savedInstanceState) {
        super.c(savedInstanceState);

        cardStorage = new Preferences(b());
        c(true);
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
    }

    @Override
    public int getSectionId() {
        return sectionId;
    }
}
