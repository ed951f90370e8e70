/*
 * Wraps the fragment_home tree in an object with typed references to its root and six children: an
 * AppCompatImageView, a RecyclerView, three AppCompatTextView texts and a LinearLayout. inflate
 * creates the tree under an optional parent and passes it to bind. bind resolves the six ids in
 * turn and builds the binding only when all are present. Otherwise it throws, naming the first
 * absent id, so every field of a returned binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.bloodsugar.R;

import util.ViewFinder;

/**
 * View binding for the fragment_home layout.
 */
public final class HomeBinding {
    /**
     * The view given to bind, cast to ConstraintLayout, so the layout's top element must be a
     * ConstraintLayout or bind throws ClassCastException.
     */
    @NonNull public final ConstraintLayout root;

    @NonNull public final AppCompatImageView currentWeatherIcon;
    @NonNull public final RecyclerView homeRecyclerView;
    /**
     * The three AppCompatTextView fields share one type, so the constructor accepts them in any
     * order without a compile error; bind passes location, temperature, then title.
     */
    @NonNull
    public final AppCompatTextView locationTextView;
    @NonNull
    public final AppCompatTextView temperatureTextView;
    @NonNull
    public final AppCompatTextView titleTextView;
    @NonNull public final LinearLayout weatherInfoLayout;

    /**
     * Stores references unchecked; the non-null guarantee holds only for bindings built by bind.
     */
    public HomeBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatImageView currentWeatherIcon,
            @NonNull RecyclerView homeRecyclerView,
            @NonNull AppCompatTextView locationTextView,
            @NonNull AppCompatTextView temperatureTextView,
            @NonNull AppCompatTextView titleTextView,
            @NonNull LinearLayout weatherInfoLayout) {
        this.root = root;
        this.currentWeatherIcon = currentWeatherIcon;
        this.homeRecyclerView = homeRecyclerView;
        this.locationTextView = locationTextView;
        this.temperatureTextView = temperatureTextView;
        this.titleTextView = titleTextView;
        this.weatherInfoLayout = weatherInfoLayout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Callers must always pass a parent argument and the flag. A null parent leaves the new view
     * without parent-derived layout params.
     */
    @CheckResult
    @NonNull
    public static HomeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Never attaches during inflation, so the inflated root itself is returned and passed to
        // bind.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        // attachToParent true with a null parent throws NullPointerException on addView. The view
        // is added before bind, so it stays attached if bind then throws.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static HomeBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. If homeRecyclerView is absent, id holds
        // R.id.homeRecyclerView when the chain stops, the remaining four ids are never looked up,
        // and the message names homeRecyclerView.
        int id = R.id.currentWeatherIcon;
        AppCompatImageView currentWeatherIcon = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
        if (currentWeatherIcon != null) {
            id = R.id.homeRecyclerView;
            RecyclerView homeRecyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (homeRecyclerView != null) {
                id = R.id.locationTextView;
                AppCompatTextView locationTextView = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
                if (locationTextView != null) {
                    id = R.id.temperatureTextView;
                    AppCompatTextView temperatureTextView = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
                    if (temperatureTextView != null) {
                        id = R.id.titleTextView;
                        AppCompatTextView titleTextView = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
                        if (titleTextView != null) {
                            id = R.id.weatherInfoLayout;
                            LinearLayout weatherInfoLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
                            if (weatherInfoLayout != null) {
                                return new HomeBinding(
                                        (ConstraintLayout) rootView,
                                        currentWeatherIcon,
                                        homeRecyclerView,
                                        locationTextView,
                                        temperatureTextView,
                                        titleTextView,
                                        weatherInfoLayout);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. A found view of the wrong class fails earlier
        // with ClassCastException and never gets here.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
