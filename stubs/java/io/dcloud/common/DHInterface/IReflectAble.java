// Stand-in for the DCloud HTML5+ SDK: marker interface of classes the runtime may call by reflection.
package io.dcloud.common.DHInterface;

public interface IReflectAble {
}
