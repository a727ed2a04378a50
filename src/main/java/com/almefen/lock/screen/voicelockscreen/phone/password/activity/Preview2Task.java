package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import com.google.gson.reflect.TypeToken;

/**
 * Subclasses Gson's TypeToken so that the generic type String[] is available at runtime for JSON
 * conversion.
 */
class Preview2Task extends TypeToken<String[]> {
    final Preview2Activity activity;

    Preview2Task(Preview2Activity activity) {
        this.activity = activity;
    }
}
