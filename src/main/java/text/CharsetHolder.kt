package text

object CharsetHolder {
    val charset = Charsets.UTF_8
}
