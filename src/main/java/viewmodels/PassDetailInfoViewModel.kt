package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The pass conditions popup's state: whether the conditions show in translation (first the original text). */
class PassDetailInfoViewModel : ViewModel() {
    val showTranslation = MutableLiveData(false)
}
