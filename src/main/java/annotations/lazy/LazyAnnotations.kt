/*
 * Presents an annotation owner's raw annotation instances as AnnotationDescriptor values. Each
 * instance is mapped through JavaAnnotationMapper on first use, and the result is cached per
 * instance in a memoized function from the owner's storage manager. Lookup by name and iteration
 * both read through that cache. Both then fall back to, or append, an annotation from
 * JavaAnnotationMapper.findMappedAnnotation. The inherited flag is passed unchanged to every
 * mapping call.
 */
package annotations.lazy

import structure.AnnotationOwner
import structure.AnnotationInstance
import names.FqName
import annotations.AnnotationDescriptor
import annotations.lazy.Annotations
import builtins.BuiltInNames
import mapping.JavaAnnotationMapper

class LazyAnnotations(
   private  val c: Owner,
   private  val annotationOwner: AnnotationOwner,
   private val inherited: Boolean = false
) : Annotations {
    
    /**
     * 注释映射函数，使用内存化存储管理器减少重复计算。
     * 将注释实例映射为注释描述符。
     *
     * @param annotation 注释实例。
     * @return 返回注释描述符。
     */
    
    private val annotationMap = c.components.storageManager.createMemoizedFunctionWithNullableValues { annotation: AnnotationInstance ->
        JavaAnnotationMapper.mapAnnotation(annotation, c, inherited)
    }

    /**
     * 根据给定的 FqName 查找注释描述符。
     * 首先尝试从 annotationOwner 中查找注释，如果找不到，则通过 JavaAnnotationMapper 中的逻辑查找注释。
     * 如果最终都没有找到注释，则返回 null。
     *
     * @param fqName 要查找的注释的完全限定名。
     * @return 对应的注释描述符，如果找不到则返回 null。
     */
    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        // 尝试从 annotationOwner 中查找注释
        val instance = annotationOwner.findAnnotation(fqName)
        // 如果找到实例，则尝试将其转换为注释描述符
        val annotation = instance?.let(annotationMap)
        // 如果找到了注释，则直接返回
        if (annotation != null) {
            return annotation
        }
        // 如果 annotationOwner 中找不到注释，则通过 JavaAnnotationMapper 中的逻辑进行查找
        return JavaAnnotationMapper.findMappedAnnotation(fqName, annotationOwner, c)
    }

    /**
     * 检查是否为空。
     *
     * @return 如果注释为空，则返回true，否则返回false。
     */
    override fun isEmpty(): Boolean {
        // An owner whose only annotation is implicit still counts as non-empty, which matches
        // iterator() yielding that implicit annotation.
        return annotationOwner.annotations.isEmpty() && !annotationOwner.hasImplicitAnnotation()
    }

    /**
     * 返回一个迭代器，用于遍历注释集合中的AnnotationDescriptor对象。
     *
     * @return AnnotationDescriptor的迭代器。
     */
    override fun iterator(): Iterator<AnnotationDescriptor> {
        // Instances that the mapper maps to null are dropped by mapNotNull. The
        // implicit-annotation lookup is appended as one possibly-null element, which filterNotNull
        // removes when it is absent.
        return annotationOwner.annotations.asSequence()
            .mapNotNull(annotationMap)
            .plus(JavaAnnotationMapper.findMappedAnnotation(BuiltInNames.FqNames.implicitAnnotation, annotationOwner, c))
            .filterNotNull()
            .iterator()
    }

}
