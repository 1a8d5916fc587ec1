package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Определяет явно тип редактора для данного поля/метода
 * <p/>
 * <remarks >
 * Определяет тип текстового редактора для свойства через ParamType, если такой отсутствует.
 * <p/>
 * Use UITypeEditorConverterType с UContrStrEditor для выбора конвертера строки по умолчанию и и редактора.
 * <p/>
 * Используется в PropertyGridInfo.
 * <p/>
 * <p/>
 * Для PropGrid
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Editor
{
    /**
     * Класс, определяетщий UI editor
     *
     * @return
     */
    public Class UIType();

    /**
     * Класс, определяетщий PenDataType
     *
     * @return
     */
    public Class PenDataType();
}
