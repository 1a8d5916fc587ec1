// Stands in for KsPrefs' AutoSavePolicy (com.cioccarellia.ksprefs, not served): AUTOMATIC saves each push at once.
package com.cioccarellia.ksprefs.config.model

enum class AutoSavePolicy { AUTOMATIC }
