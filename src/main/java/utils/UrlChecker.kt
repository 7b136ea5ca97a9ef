package utils

object UrlChecker {

    // web_host may carry a port ("localhost:8080"): only its host is compared
    fun isSameHost(host: String?, webHost: String) =
        host.equals(webHost.substringBefore(':'), ignoreCase = true)
}
