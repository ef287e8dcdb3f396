// Stand-in for the China Telecom gateway SDK: listener type held by the number auth SDK's CTCC
// adapter (com.mobile.auth.gatewayauth.ctcc.a). That adapter's work is native; nothing calls it here.
package cn.com.chinatelecom.gateway.lib;

public interface PreCodeListener {
}
