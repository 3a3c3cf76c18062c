"""Copies src/main/java less the files named in not-built.txt to target/staging/java."""
import os, shutil
src, dst = 'src/main/java', 'target/staging/java'
skip = {l.strip() for l in open('not-built.txt') if l.strip() and not l.startswith('#')}
shutil.rmtree(dst, ignore_errors=True)
for d, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), src)
        if rel in skip or not f.endswith(('.kt', '.java')): continue
        os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
        shutil.copy2(os.path.join(src, rel), os.path.join(dst, rel))
