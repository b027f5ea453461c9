@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package kotlin.io.path

import android.content.res.loader.ResourcesLoader
import android.view.ViewStructure
import android.view.WindowInsets
import android.view.autofill.AutofillId
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.BaseTransientBottomBar.SnackbarBaseLayout
import com.google.android.material.textfield.TextInputLayout
import java.nio.file.FileSystemException
import java.util.Comparator
import java.util.PriorityQueue

// Static wrappers around platform and library API calls.
object `LinkFollowing$$ExternalSyntheticApiModelOutline0` {
    /**
     * Each wrapper touches a platform API directly, so callers can gate one call on the device API
     * level instead of the whole class.
     */
    @JvmStatic
    fun m(): ResourcesLoader {
        return ResourcesLoader()
    }

    @JvmStatic
    fun m(snackbarBaseLayout: SnackbarBaseLayout): WindowInsets? {
        // Returns null when the view is not attached to a window.
        return snackbarBaseLayout.rootWindowInsets
    }

    @JvmStatic
    fun m(textInputLayout: TextInputLayout): AutofillId? {
        return textInputLayout.autofillId
    }

    @JvmStatic
    fun m(str: String?): FileSystemException {
        // The message becomes the file name of the exception; null is allowed.
        return FileSystemException(str)
    }

    @JvmStatic
    fun <T> m(comparator: Comparator<in T>?): PriorityQueue<T> {
        // With a null comparator the queue uses natural ordering, so elements must be Comparable.
        return PriorityQueue(comparator)
    }

    @JvmStatic
    fun m_2() {}

    @JvmStatic
    fun m(appBarLayout: AppBarLayout, z: Boolean) {
        appBarLayout.setKeyboardNavigationCluster(z)
    }

    @JvmStatic
    fun m(textInputLayout: TextInputLayout, viewStructure: ViewStructure, i: Int) {
        // The int argument passes the autofill flags through unchanged.
        textInputLayout.onProvideAutofillStructure(viewStructure, i)
    }

    @JvmStatic
    fun `m$1`() {}

    @JvmStatic
    fun `m$1`(textInputLayout: TextInputLayout, viewStructure: ViewStructure, i: Int) {
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, i)
    }

    @JvmStatic
    fun `m$2`() {}
}
