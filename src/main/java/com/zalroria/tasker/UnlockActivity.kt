/*
 * Shows the unlock layout through its view binding and has no behaviour of its own beyond setting
 * that layout as its content.
 */
package com.zalroria.tasker

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.zalroria.tasker.databinding.ActivityUnlockBinding

class UnlockActivity: ComponentActivity() {

    lateinit var binding: ActivityUnlockBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityUnlockBinding.inflate(layoutInflater)
        setContentView(binding.root)

    }

}
