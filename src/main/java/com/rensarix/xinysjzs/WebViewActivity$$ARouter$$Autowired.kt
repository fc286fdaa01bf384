/*
 * Fills the url field of a WebViewActivity from the string extra of the intent that launched it.
 * ARouter calls inject on this ISyringe during injection.
 */
package com.rensarix.xinysjzs

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import strings.strings.strings.strings.StringDecoder

class `WebViewActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        // Looks up the serialization service through ARouter on each inject call.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // This is an unchecked cast, so injecting any other object throws ClassCastException.
        val substitute = `object` as WebViewActivity

        substitute.url = substitute.getIntent().getStringExtra(StringDecoder.decode("", ""))
    }
}
