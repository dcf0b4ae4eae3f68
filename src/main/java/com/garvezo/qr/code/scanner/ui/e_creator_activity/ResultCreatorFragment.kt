/*
 * Shows a generated barcode image read from an app-private file named by the "filename" argument,
 * with share and save buttons. onViewCreated first hides the soft keyboard, then decodes the file
 * and binds the image and both buttons. On Android Q or later, save opens the save dialog
 * directly. On earlier versions it needs WRITE_EXTERNAL_STORAGE: if already granted the dialog
 * opens at once, otherwise the callback is placed in ResultCallbackHolder and the permission is
 * requested with code 33. A failure while loading is printed and leaves the screen without an
 * image or button handlers.
 */
package com.garvezo.qr.code.scanner.ui.e_creator_activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.barcode.ResultCallbackHolder
import com.garvezo.qr.code.scanner.R
import com.garvezo.qr.code.scanner.adutils.isAndroidQOrLater
import com.garvezo.qr.code.scanner.adutils.shareQrCode
import com.garvezo.qr.code.scanner.adutils.showSaveDialog
import com.garvezo.qr.code.scanner.adutils.showToast
import info.hoang8f.widget.FButton
import java.io.FileInputStream

class ResultCreatorFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.activity_creator_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            val inputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // With nothing focused, a new View is used, which is not attached and so has no window
            // token; any exception here is swallowed so image loading still runs.
            inputMethodManager.hideSoftInputFromWindow(requireActivity().currentFocus?.windowToken
                ?: View(requireContext()).windowToken, 0)
        } catch (_: Exception) {
        }
        try {
            // A missing arguments bundle or key makes !! throw, which lands in the catch below.
            val fileLocation = arguments?.getString("filename")!!

            val fis: FileInputStream = requireContext().openFileInput(fileLocation)
            // decodeStream returns null for data it cannot decode; that null is still set on the
            // image view and passed to both buttons.
            @Suppress("BlockingMethodInNonBlockingContext")
            val bitmap = BitmapFactory.decodeStream(fis)


            requireView().findViewById<ImageView>(R.id.ivBarcode).setImageBitmap(bitmap)

            requireView().findViewById<FButton>(R.id.btShare).setOnClickListener {
                shareQrCode(requireContext(), null, bitmap)
            }

            requireView().findViewById<FButton>(R.id.btSave).setOnClickListener {
                if (isAndroidQOrLater()) {
                    showSaveDialog(requireContext(), bitmap)
                } else {
                    val activity = requireActivity()
                    // True opens the save dialog and false shows a toast asking for write
                    // permission.
                    val resultCallback: (Boolean) -> Unit = { result ->
                        if (result) showSaveDialog(requireContext(), bitmap)
                        else {
                            showToast(requireContext(),
                                "Please allow write permission to continue"
                            )
                        }
                    }
                    // The callback is only kept while the permission request is pending
                    ResultCallbackHolder.resultCallback = null
                    // When permission is already held, the callback runs directly and the holder
                    // stays cleared.
                    if (ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        resultCallback(true)
                    } else {
                        // The callback is stored in the shared holder before the request, and
                        // request code 33 marks this request.
                        ResultCallbackHolder.resultCallback = resultCallback
                        ActivityCompat.requestPermissions(
                            activity as AppCompatActivity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            33
                        )
                    }
                }
            }

            // The button lambdas keep only the decoded bitmap, so the stream can be closed once
            // decoding is done.
            fis.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
