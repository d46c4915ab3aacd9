package com.lorrotec.khojly.ui.lookup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorrotec.khojly.data.model.ApiItem;
import com.lorrotec.khojly.data.model.ApiVersion;

/**
 * Activity-scoped state shared by the lookup screen's fragments; a change to api rebuilds the
 * form and reloads history.
 */
public class LookupViewModel extends ViewModel {
    public final MutableLiveData<ApiItem> api = new MutableLiveData<>();
    public final MutableLiveData<ApiVersion> version = new MutableLiveData<>();
}
