package debug

/** The app's debug switch; the share initialize call turns it on before Umeng starts. */
object DebugSwitch {
    @Volatile
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
