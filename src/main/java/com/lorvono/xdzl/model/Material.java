package com.lorvono.xdzl.model;

/**
 * A material handed to LiveActivity as JSON in the "material" extra. It is the same record the
 * material service returns, so it binds like MaterialContent.
 */
public class Material extends MaterialContent {
}
